/*
 * Base for items indexed by pinyin. Subclasses supply getTarget. PinyinIndexProcessor stores the
 * uppercase pinyin of that text and skips items whose isNeedToPinyin returns false.
 */
package unnamed;

public abstract class PinyinEntity extends BaseItem {

    private String baseIndexPinyin;


    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public PinyinEntity setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
