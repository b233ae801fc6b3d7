/*
 * Builds a letter index over PinyinEntity lists, changing the entries in place. sortAndIndex first
 * converts each target to uppercase pinyin, then tags each entry with its first letter or "#",
 * then sorts stably. collectIndexTags, run after that, gathers the distinct tags in list order. A
 * null or empty list is a no-op in every method.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinIndexProcessor implements IndexProcessor {
    @Override
    public IndexProcessor convertToPinyin(List<? extends PinyinEntity> list) {
        if (list == null || list.isEmpty()) {
            return this;
        }

        final int size = list.size();
        for (int i = 0; i < size; i++) {
            PinyinEntity bean = list.get(i);
            StringBuilder pinyin = new StringBuilder();
            if (bean.isNeedToPinyin()) {
                String name = bean.getTarget();
                // Requires a non-null target. Each character is converted on its own and the
                // results are joined in order.
                for (int j = 0, len = name.length(); j < len; j++) {
                    pinyin.append(PinyinHelper.toPinyin(name.charAt(j)).toUpperCase());
                }
                bean.setBaseIndexPinyin(pinyin.toString());
            }

        }
        return this;
    }

    @Override
    public IndexProcessor assignIndexTags(List<? extends PinyinEntity> list) {
        if (list == null || list.isEmpty()) {
            return this;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            PinyinEntity pinyinEntity = list.get(i);
            if (pinyinEntity.isNeedToPinyin()) {
                // Requires non-empty pinyin, since substring(0, 1) needs at least one character.
                String tag = pinyinEntity.getBaseIndexPinyin().toString().substring(0, 1);
                // Only one uppercase ASCII letter qualifies. A digit, punctuation or any other
                // leading character is tagged "#".
                if (tag.matches("[A-Z]")) {
                    pinyinEntity.setBaseIndexTag(tag);
                } else {
                    pinyinEntity.setBaseIndexTag("#");
                }
            }

        }
        return this;
    }

    @Override
    public IndexProcessor sortAndIndex(List<? extends PinyinEntity> list) {
        if (list == null || list.isEmpty()) {
            return this;
        }
        // The two preparing steps run here, so callers need only sortAndIndex before
        // collectIndexTags.
        convertToPinyin(list);
        assignIndexTags(list);
        // The resulting order has three groups: entries without pinyin or excluded from it, then
        // letter-tagged entries, then "#" entries. For example, pinyins BEI, AN and 1X get tags B,
        // A and #, and sort as AN, BEI, 1X.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntities((PinyinEntity) o1, (PinyinEntity) o2);
            }

            int compareEntities(PinyinEntity class1, PinyinEntity class2) {
                // Such entries sort first; returning 0 among them keeps their original relative
                // order, since Collections.sort is stable.
                boolean skip1 = TextUtils.isEmpty(class1.getBaseIndexPinyin()) || !class1.isNeedToPinyin();
                boolean skip2 = TextUtils.isEmpty(class2.getBaseIndexPinyin()) || !class2.isNeedToPinyin();
                if (skip1 || skip2) {
                    return skip1 == skip2 ? 0 : (skip1 ? -1 : 1);
                }
                //#放在最后
                boolean hash1 = class1.getBaseIndexTag().equals("#");
                boolean hash2 = class2.getBaseIndexTag().equals("#");
                // When exactly one of the two entries is tagged "#", that entry goes after the
                // other.
                if (hash1 != hash2) {
                    return hash1 ? 1 : -1;
                }
                // String.compareTo compares UTF-16 code units, which for uppercase pinyin is plain
                // alphabetical order.
                return class1.getBaseIndexPinyin().compareTo(class2.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IndexProcessor collectIndexTags(List<? extends PinyinEntity> list, List<String> resultList) {
        if (list == null || list.isEmpty()) {
            return this;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            String letter = list.get(i).getBaseIndexTag();
            // Linear contains check keeps only the first occurrence of each tag. On a sorted list
            // this yields the tags in index order.
            if (!resultList.contains(letter)) {
                resultList.add(letter);
            }

        }
        return this;
    }
}
