package app.profile;

public final class AgeFinalValueListener implements d.g.a.a.b_2 {

    public final SelectAgeFragment ageFragment;

    /**
     * Keeps only a reference to the age fragment it was created for.
     */
    public AgeFinalValueListener(SelectAgeFragment fragment) {
        this.ageFragment = fragment;
    }
}
