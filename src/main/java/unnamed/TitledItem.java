/*
 * Holds a title string for subclasses and passes typeCode to BaseItem2.
 */
package unnamed;

/**
 * 抽象的标题view
 */
public abstract class TitledItem extends BaseItem2 {
    protected String title;

    public TitledItem(String title, String typeCode) {
        super(typeCode);
        this.title = title;
    }
}
