package hu.lu.video.edit.entity;

/**
 * One entry of the main menu: its icon and its name.
 */
public class MainMode {
    private final int icon;
    private final String name;

    public MainMode(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
