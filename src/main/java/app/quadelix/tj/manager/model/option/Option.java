/*
 * Pairs an id with a name; toString gives the name, so printing the object shows it.
 */
package app.quadelix.tj.manager.model.option;

public class Option {
    private int id;
    private String name;

    public Option(int pId, String pName) {
        id = pId;
        name = pName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
