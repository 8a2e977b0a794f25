/*
 * Plain mutable holder of three public strings, with no behaviour.
 */
package app.res.model;

/**
 * A job seeker of getJobSeekers.php.
 */
public class UserProfile {
    public String fullName;
    public String profilePhoto;
    public String professionalStatus;
}
