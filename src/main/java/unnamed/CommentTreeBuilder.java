/*
 * Groups a flat list of comments into top-level comments, each holding its direct replies, and
 * returns only the top level. A comment with pid 0 is top-level, and any other comment is attached
 * to the parent whose id equals its pid. Both levels are sorted newest-first by sortByTime, which
 * builds one comparator the first time it runs and keeps it in a shared static field.
 */
package unnamed;

import com.galmerio.android.store.StoreCommentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentTreeBuilder {

    public static List<StoreCommentItem> buildTree(List<StoreCommentItem> list) {
        List<StoreCommentItem> parentList = new ArrayList<>();
        // 一级评论和子评论拆分
        List<StoreCommentItem> childList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StoreCommentItem replyBean = list.get(i);
            if (replyBean.getPid() == 0) {
                parentList.add(replyBean);
            } else {
                childList.add(replyBean);
            }
        }
        // 二级评论排序
        for (int i = 0; i < parentList.size(); i++) {
            StoreCommentItem parent = parentList.get(i);
            List<StoreCommentItem> childBeans = new ArrayList<>();
            for (int j = 0; j < childList.size(); j++) {
                StoreCommentItem child = childList.get(j);
                // Only direct replies are attached: a reply whose pid matches no top-level id is
                // not attached here and does not appear in the returned list.
                if (child.getPid() == parent.getId()) {
                    childBeans.add(child);
                }
            }
            sortByTime(childBeans);
            // Every top-level comment gets a fresh list, which is empty when it has no replies.
            parent.setChildReply(childBeans);
        }
        sortByTime(parentList);
        return parentList;
    }

    public static Comparator comparator;
    private static void sortByTime(List list) {
        if (null == comparator) {

            comparator = new Comparator<StoreCommentItem>() {
                public int compare(StoreCommentItem o1, StoreCommentItem o2) {
                    return compareByTime(o1, o2);
                }

                public int compareByTime(StoreCommentItem o1, StoreCommentItem o2) {
                    // Sorts in descending order by comparing the string forms, so times of 15 and
                    // 12 give 15 first. Lexicographic order matches numeric order only when the
                    // values have the same length.
                    return  (String.valueOf(o2.getCommentTime())).compareTo((String.valueOf(o1.getCommentTime())));
                }
            };
        }
        Collections.sort(list, comparator);
    }
}
