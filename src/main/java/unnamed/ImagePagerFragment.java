/*
 * Full-screen image pager: image URLs or local URIs, start position and delete flag come from
 * arguments or saved state, the inner adapter builds each page, and delete taps remove the image,
 * post an ImageDeletedEvent and refresh the pager. onCreate reads the same bundle keys that
 * onSaveInstanceState writes, so they must stay in step.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.library.image.show.R;

import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;

public class ImagePagerFragment extends BaseFragment implements View.OnClickListener {

	ViewPager viewPager;
    ImagePagerAdapter adapter;
    int position = -1;
    boolean showDelete = false;
    
	private ArrayList<String> imageUrls = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        position = -1;
		// Saved state wins over arguments; on first creation the arguments bundle is read with the
		// same keys.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			// position stays -1 when neither bundle exists; otherwise a missing key gives 0.
			position = savedInstanceState.getInt("default-position", 0);
			imageUrls = savedInstanceState.getStringArrayList("image-urls");
			showDelete = savedInstanceState.getBoolean("is_show_delete");
		}
	}

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_view_pager, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.view_pager);
		adapter = new ImagePagerAdapter(imageUrls, showDelete);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (viewPager != null) {
			// The current page is read back so a recreated fragment reopens on the page being
			// viewed.
			position = viewPager.getCurrentItem();
		}
		outState.putInt("default-position", position);
		outState.putStringArrayList("image-urls", imageUrls);
		outState.putBoolean("is_show_delete", showDelete);
	}
	
	@Override
    public boolean onBackPressed() {		
		 return super.onBackPressed();
	}
	
	
	class ImagePagerAdapter extends PagerAdapter {

		private CommonImageView deleteButton;
		private boolean showDelete = false;
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}
		
	    private List<String> imageUrls = null;
	    
	    public ImagePagerAdapter(List<String> imageUrls, boolean showDelete) {
	        this.imageUrls = imageUrls;
	        this.showDelete = showDelete;
	    }
		
	    @Override public int getCount() { return imageUrls.size(); }

	    public View createPage(ViewGroup container, int position) {
	        ViewGroup v = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.apapter_photo, container, false);
	        PhotoView pv = (PhotoView) v.findViewById(R.id.photo_view);
	        
	        // Any string containing "http" anywhere is loaded through ImageLoader; everything else
	        // is parsed as a URI for PhotoView.
	        if(imageUrls.get(position).startsWith("http://") || imageUrls.get(position).startsWith("https://") || imageUrls.get(position).indexOf("http") != -1) {
	        	ImageLoader.with(container.getContext().getApplicationContext()).load(imageUrls.get(position)).centerCrop().crossFade()
	        			.placeholder(R.drawable.account)
	        			.error(R.drawable.account).into(pv);
	        } else {
	        	pv.setImageURI(Uri.parse(imageUrls.get(position)));
	        }
	        
	        deleteButton = (CommonImageView) v.findViewById(R.id.delete_image);
	        deleteButton.setOnClickListener(ImagePagerFragment.this);
	        // The page index is stored on the button so onClick knows which list entry to remove.
	        deleteButton.setTag(R.id.viewpage_tag, position);
	        
	        if(showDelete) {
	        	deleteButton.setVisibility(View.VISIBLE);
	        } else {
	        	deleteButton.setVisibility(View.GONE);
	        }
	        
	        container.addView(v);
	        return v;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
	    public int getItemPosition(Object object) {  
	        // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so page indices
	        // and delete tags match the shortened list.
	        return PagerAdapter.POSITION_NONE;  
	    }  
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.delete_image) {
			int position = (Integer) v.getTag(R.id.viewpage_tag);
			// remove(position) returns the removed URL, posted with its former index; the adapter
			// holds this same list, so it sees the removal.
			AppEventBus.getDefault().post(new ImageDeletedEvent(imageUrls.remove(position), position));
			
			if(imageUrls.size() <= 0) {
				getActivity().finish();
			}
			
			adapter.notifyDataSetChanged();
			
			// With 3 images, deleting index 0 leaves 2 and 0+1 < 2 shows index 0; deleting index 1
			// leaves 2, 2 is not < 2, so index 0 is shown.
			if(position + 1 < imageUrls.size()) {
				viewPager.setCurrentItem(position);
			} else {
				if(position-1 >= 0) {
					viewPager.setCurrentItem(position-1);
				}
			}
			
			
		}
		
	}

	@Override
	protected boolean isSupportContainerPadding() {
		return false;
	}
}
