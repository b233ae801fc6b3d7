package unnamed;

/**
 * Form row with a parameter key and top and bottom margins for its view.
 */
public abstract class BaseItem2 extends BaseInputItem {

    protected int topMargin;
    protected int bottomMargin;

    public BaseItem2(String paramKey) {
        super(paramKey);
    }
}
