/*
 * An abstract fragment that shows a store's comments in a list below a rating header.
 * onCreateMyView inflates the list layout and adds the header into headerContent, and it must run
 * before showComments because it sets both view fields. showComments either shows an empty-state
 * layer or flattens the comment tree into list rows, attaches the adapter and fills in the
 * header's level and count.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreCommentItem;
import com.galmerio.android.store.StoreCommentResult;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreCommentFragment extends BaseFragment {
	
	/**
	 * Holds the header inflated from store_common_top, which showComments reads its views from.
	 */
	ViewGroup headerContent;
	
	ViewGroup mainContent;
	
	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutRoot = inflater.inflate(R.layout.common_listview, container, false);
		mainContent = (ViewGroup) layoutRoot.findViewById(R.id.main_content);
		headerContent = (ViewGroup) layoutRoot.findViewById(R.id.main_centent2);
		headerContent.addView(inflater.inflate(R.layout.store_common_top, headerContent, false));
		return layoutRoot;
	}
	
	@Override
	protected boolean isSupportProgress() {
		return true;
	}
	
	@Override
	protected boolean isSupportContainerPadding() {
		return false;
	}
	
	protected void showComments(StoreCommentResult result, View.OnClickListener listener) {
		// A null result, a null list or an empty list all show the empty layer, and the header is
		// left untouched.
		if (null==result || null==result.getList() || result.getList().size()<=0) {
			// show the empty layer and text
			showErrorLayer(-1, -1, "还未有评论哦", null, null);
		} else {
			removeErrorLayer(true);
			List<StoreCommentItem> trees = CommentTreeBuilder.buildTree(result.getList());
			ListView listview = (ListView) mainContent.findViewById(com.android.base.R.id.listview);
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			// The listener is optional; when it is null, the items keep whatever click handling
			// they already had.
			boolean attached = (null!=listener);
			if (trees!=null && trees.size()>0) {
				// Flattening goes one level deep: a tree [A with replies a1 and a2, B] becomes
				// rows A, a1, a2, B, and null entries at either level are skipped.
				for (StoreCommentItem it: trees) {
					if (null==it) continue;
					if (attached) {
						it.setOnClickListener(listener);
					}
					items.add(it);
					List<StoreCommentItem> childs = it.getChildReply();
					if (childs!=null && childs.size()>0) {
						for (StoreCommentItem item: childs) {
							if (null==item) continue;
							if (attached) {
								item.setOnClickListener(listener);
							}
							items.add(item);
						}
					}
				}
				// The adapter is set only when the tree is non-empty; otherwise the list keeps its
				// previous adapter while the header still updates.
				listview.setAdapter(new ModeAdapter(getActivity(), items));
			}
			//header
			TextView pinfen = (TextView) headerContent.findViewById(R.id.pinfen);
			// ".0" is appended to the level, so a level of 4 displays as "4.0".
			pinfen.setText(String.valueOf(result.getStoreLevel()) + ".0");
			RatingBar ratingBar = (RatingBar) headerContent.findViewById(R.id.manage_ratingbar);
			ratingBar.setRating(result.getStoreLevel());
			CommonTextView commonTextView = (CommonTextView) headerContent.findViewById(R.id.pinglun_num);
			// The count comes from result.getSize(), not from the number of rows built above.
			commonTextView.setText(String.valueOf(result.getSize()) + "条评论");
		}
	}
}
