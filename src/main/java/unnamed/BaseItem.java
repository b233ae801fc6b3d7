package unnamed;

/**
 * Entry of an index-bar list: baseIndexTag is the letter group it is listed under, shown as the
 * suspended header.
 */
public abstract class BaseItem implements Suspendable {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseItem setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
