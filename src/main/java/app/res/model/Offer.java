/*
 * Mutable holder of one job offer's columns, filled field by field and read through getters or the
 * public fields. Every field keeps Java's default, null for strings and 0 for numbers, until
 * assigned. Nothing here checks or converts values, and created and timezone stay strings.
 */
package app.res.model;

/**
 * A job offer, a row of the offers table. id is the server's offer_id (0 until published).
 */
public class Offer {
    public String id;
    public String userId;
    public String fullName;
    public String profilePhoto;
    public String jobCategoryId;
    /**
     * jobCategoryName and jobCategoryLogo have no getters, so readers use these fields directly.
     */
    public String jobCategoryName;
    public String jobCategoryLogo;
    public String country;
    public String city;
    public String description;
    public String phone;
    public String email;
    public String website;
    public String address;
    /**
     * Latitude and longitude are plain doubles, 0.0 when never set, with no range check.
     */
    public double latitude;
    public double longitude;
    public String gender;
    /**
     * minAge and maxAge are stored independently; nothing here keeps minAge at or below maxAge.
     */
    public int minAge;
    public int maxAge;
    public int viewsCount;
    public String created;
    public String timezone;
    public int isViewed;
    /**
     * isSync has no getter, unlike isViewed and status.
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

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getJobCategoryId() {
        return jobCategoryId;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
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

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getGender() {
        return gender;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public String getCreated() {
        return created;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public int getStatus() {
        return status;
    }
}
