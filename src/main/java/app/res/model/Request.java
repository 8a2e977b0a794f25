/*
 * Mutable holder of one job request's columns, read through getters or the public fields; unset
 * fields stay null or 0. Its simple name is the same as Volley's Request, so a file importing both
 * must qualify one of them.
 */
package app.res.model;

/**
 * A job request, a row of the requests table. id is the server's request_id (0 until published).
 */
public class Request {
    public String id;
    public String userId;
    public String fullName;
    public String professionalStatus;
    public String profilePhoto;
    public String gender;
    /**
     * Read through getBirthyear, with that spelling; 0 when never set.
     */
    public int birthYear;
    public int relationship;
    public String city;
    public String address;
    public String country;
    public String phone;
    public String email;
    public String website;
    public String jobCategoryId;
    /**
     * jobCategoryName has no getter, so readers use the field.
     */
    public String jobCategoryName;
    public String description;
    public int viewsCount;
    public String created;
    public int isViewed;
    /**
     * isSync has no getter either, unlike isViewed and status.
     */
    public int isSync;
    public int status;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfessionalStatus() {
        return professionalStatus;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getGender() {
        return gender;
    }

    public int getBirthyear() {
        return birthYear;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getJobCategoryId() {
        return jobCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public String getCreated() {
        return created;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public int getStatus() {
        return status;
    }
}
