package app.res.model;

/**
 * A row of the professional_status table. Only type 0 rows report a pick.
 */
public class ProfessionalStatusItem {
    public int id;
    public String name;
    public int selected;
    public int type;
}
