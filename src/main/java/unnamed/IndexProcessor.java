/*
 * Steps for giving entities a pinyin key and a one-letter index tag, and for collecting those
 * tags. Every step returns the processor, so calls can be chained.
 */
package unnamed;

import java.util.List;

public interface IndexProcessor {

    /**
     * 建立索引的第一步 转化为拼音
     */
    IndexProcessor convertToPinyin(List<? extends PinyinEntity> list);


    /**
     * 收集索引标签列表
     */
    IndexProcessor collectIndexTags(List<? extends PinyinEntity> list, List<String> resultList);


    /**
     * 给Model打索引标签
     */
    IndexProcessor assignIndexTags(List<? extends PinyinEntity> list);


    /**
     * 根据拼音，string.compareTo进行排序
     */
    IndexProcessor sortAndIndex(List<? extends PinyinEntity> list);
}
