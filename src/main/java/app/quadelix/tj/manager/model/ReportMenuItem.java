/*
 * Immutable value for one reports menu entry: the constructor fixes all three fields and the
 * getters only read them back, so an entry cannot change after it is built.
 */
package app.quadelix.tj.manager.model;

/**
 * One entry of the reports menu: its id, title and the name part of its icon (li_reports_<icon>).
 */
public class ReportMenuItem {

    private final int id;
    private final String title;
    private final String icon;

    public ReportMenuItem(int id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
