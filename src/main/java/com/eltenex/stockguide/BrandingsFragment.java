/*
 * Shows the brands as swipeable pages, with a row of dots under the pager that marks the current
 * page. onCreateView builds one dot for each brand and gives the pager an ImagePagerAdapter. The
 * page-change listener keeps the dots in step with the visible page. Each page shows the brand's
 * image scaled to the screen width, plus a web-link button and an optional info button. Tapping
 * the image opens BrandingsFilterFragment filtered to that brand, and the info button opens
 * WebViewFragment. Both run through fragment transactions that are added to the back stack.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandingsFragment extends Fragment implements StockGuideFragment {

	// Cause this to be displayed in portrait mode
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	// Initialize the view and the pager adapter for the pager view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        LinearLayout.LayoutParams params;

        View rootView = inflater.inflate(R.layout.fragment_brandings,
                container, false);

        Context context = this.getActivity();

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter(context));


        // Set the main title and bottom title respectively
        ((MainActivity)this.getActivity()).setTitle("Select a Brand");
        ((MainActivity)this.getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);
        ((MainActivity)this.getActivity()).setBottomTitle("");
        ((MainActivity)this.getActivity()).setTitleColor(Color.TRANSPARENT);

        // Dot sizes come from the smaller screen side times a float resource. For example, with
        // 720 px and a multiplier of 0.05, each dot container is 36 px wide.
        float screenDimensionSmallest = Math.min(Helper.getWidth(context), Helper.getHeight(context));

        TypedValue typedValue = new TypedValue();
        // The multiplier is stored as a raw float resource, so it is read through
        // TypedValue.getFloat rather than getDimension.
        context.getResources().getValue(R.dimen.pager_button_container_multiplier, typedValue, true);
        float buttonContainerMultiplier = typedValue.getFloat();

        TypedValue typedValue2 = new TypedValue();
        context.getResources().getValue(R.dimen.pager_button_icon_multiplier, typedValue2, true);
        float buttonIconMultiplier = typedValue2.getFloat();

        LinearLayout llBrandingPager = (LinearLayout)rootView.findViewById(R.id.llBrandingPager);

        // The dot count comes from the same brand count that the adapter's getCount returns, so
        // the dots and pages line up one to one.
        int numBrands = new Database(context).getBrandCount();

        int i=0;
        while (i < numBrands) {
            LinearLayout ll = new LinearLayout(context);
            // Each dot is a fixed-width container holding a narrower circle view, so the
            // containers space the circles evenly.
            params = new LinearLayout.LayoutParams(Math.round(screenDimensionSmallest * buttonContainerMultiplier), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(params);

            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(screenDimensionSmallest * buttonIconMultiplier), android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.whitecircle));
            
            ll.addView(view);
            llBrandingPager.addView(ll);
            i++;
        }

        ((LinearLayout)llBrandingPager.getChildAt(0)).getChildAt(0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.darkcircle));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int i=0;
                while (i < llBrandingPager.getChildCount()) {
                    ((LinearLayout)llBrandingPager.getChildAt(i)).getChildAt(0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.whitecircle));
                    i++;
                }

	            ((LinearLayout)llBrandingPager.getChildAt(position)).getChildAt(0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.darkcircle));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

		return rootView;
		
	}
		
	/**
	 * Builds one page per brand, with the page's views made from database rows looked up by
	 * position.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		
		Context context = null;
        /**
         * Built from the fragment's activity when the adapter is created, so the adapter must be
         * made while the fragment is attached, as it is in onCreateView.
         */
        Database db = new Database(BrandingsFragment.this.getActivity());
		
	    private ImagePagerAdapter(Context context) {
	    	
	        this.context = context;
	        
	    }

	    @Override
	    public int getCount() {
	    	
			// Queries the database on every call, so the page count follows the current brand
			// table.
			return db.getBrandCount();
			
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	
	        // The object is the view returned by instantiateItem, cast to FrameLayout. So the page
	        // layout's root must be a FrameLayout.
	        return view == ((FrameLayout)object);
	        
	    }

		@Override
	    public Object instantiateItem(final ViewGroup container, int position) {

	        View view = BrandingsFragment.this.getActivity().getLayoutInflater().inflate(R.layout.adapter_brandings_pager, container, false);

	        // The ordered list is re-read for each page, and the position indexes into it. Its
	        // length must match getBrandCount.
	        ArrayList<Integer> brandIDs = db.getOrderedBrands();
	
	    	int displayHeight = Helper.getHeight(getActivity());
	    	int displayWidth = Helper.getWidth(getActivity());
	    	
	        TypedValue typedValue = new TypedValue();
	        getActivity().getResources().getValue(R.dimen.brandings_link_icon_dimen_multiplier, typedValue, true);
	        float brandingsLinkDimenMultiplier = typedValue.getFloat();
	        
	        TypedValue typedValue2 = new TypedValue();
	        getActivity().getResources().getValue(R.dimen.brandings_link_icon_padding_multiplier, typedValue2, true);
	        float brandingsLinkPaddingMultiplier = typedValue2.getFloat();
	        
	        TypedValue typedValue3 = new TypedValue();
	        getActivity().getResources().getValue(R.dimen.brandings_link_icon_leftmargin_multiplier, typedValue3, true);
	        float brandingsLinkLeftmargimMultiplier = typedValue3.getFloat();
	        
	        TypedValue typedValue4 = new TypedValue();
	        getActivity().getResources().getValue(R.dimen.brandings_link_icon_bottommargin_multiplier, typedValue4, true);
	        float brandingsLinkBottommargimMultiplier = typedValue4.getFloat();
	        
	        // Padding, icon size and left margin scale with display height, while the bottom
	        // margin scales with width. For example, a height of 1280 and a multiplier of 0.08
	        // gives round(102.4) = 102 px.
	        int padding = Math.round(displayHeight * brandingsLinkPaddingMultiplier);
	    	int iconSizeOfScreen = Math.round(displayHeight * brandingsLinkDimenMultiplier);
	    	int leftMargin = Math.round(displayHeight * brandingsLinkLeftmargimMultiplier);
	    	int bottomMargin = Math.round(displayWidth * brandingsLinkBottommargimMultiplier);
	  	
	        ImageView imgbtnView2 = (ImageView)view.findViewById(R.id.imgbtnBrandingImage);
	        
	        final Brand brand = new Brand();
	        brand.brandID = brandIDs.get(position);
	        // A null from the database becomes "", so the later isEmpty and toLowerCase calls
	        // always have a string to work on.
	        brand.brandName = (db.getBrandDescription(brand.brandID) == null) ? "" : db.getBrandDescription(brand.brandID);
	        brand.brandBottomBarColor = (db.getBrandBarColor(brand.brandID) == null) ? "" : db.getBrandBarColor(brand.brandID);
	    	brand.brandAtaGlance = (db.getBrandAtAGlance(brand.brandID) == null) ? "" : db.getBrandAtAGlance(brand.brandID);
	    	brand.brandImage = (db.getBrandImageFile(brand.brandID) == null) ? "" : db.getBrandImageFile(brand.brandID);
	    	brand.brandURL = (db.getBrandURL(brand.brandID) == null) ? "" : db.getBrandURL(brand.brandID);
	    	
	        imgbtnView2.setContentDescription(brand.brandName);
	        
	        imgbtnView2.setAdjustViewBounds(true);
	        
	        // The file name is lowercased, spaces become underscores, and the last extension is
	        // removed. For example, "My Logo.PNG" becomes "my logo.png", then "my_logo.png", and
	        // then "icon_my_logo".
	        final String brandImageFileWithoutExtension = "icon_" + brand.brandImage.toLowerCase().replace(' ', '_').replaceFirst("[.][^.]+$", "");
	        
	        
	        // getIdentifier returns 0 when no drawable has that name, which selects the fallback
	        // image.
	        int resourceID = context.getResources().getIdentifier(brandImageFileWithoutExtension, "drawable", context.getPackageName());
	        
	        if (resourceID > 0) {
	    		imgbtnView2.setImageDrawable(context.getResources().getDrawable(resourceID));
	        }
	        else {
	        	imgbtnView2.setImageDrawable(context.getResources().getDrawable(R.drawable.brand_not_found));
	        }
	        
	        // The cast needs the chosen drawable to be a bitmap image, because the scaling below
	        // works on its pixels.
	        Bitmap bitmap=((BitmapDrawable)imgbtnView2.getDrawable()).getBitmap();

	        // Get current dimensions AND the desired bounding box
	        int width = bitmap.getWidth();

	        int height = bitmap.getHeight();

            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // Available width is the screen width less 12 dp. With 1080 px and a density of 3,
            // that is 1080 − 36 = 1044. A bitmap 522 px wide then gives xScale 2.0.
            float availWidth = ((float)Helper.getWidth(context)) - (12.0f * density);

	        float xScale = availWidth / width;

	        // Create a matrix for the scaling and add the scaling data
	        Matrix matrix = new Matrix();
	        // The same factor is used on both axes, so the image keeps its aspect ratio.
	        matrix.postScale(xScale, xScale);

	        // Create a new bitmap and convert it to a format understood by the ImageView
	        Bitmap scaledBitmap	= Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
	        // Takes the scaled size so the rounded frame overlay can be matched to it.
	        width = scaledBitmap.getWidth();
	        height = scaledBitmap.getHeight();

	        // Apply the scaled bitmap
	        imgbtnView2.setImageDrawable(result);
	        
	        ImageView ivFrame = (ImageView)view.findViewById(R.id.ivRoundedFrame);
	        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)ivFrame.getLayoutParams();
	        // Sizes the frame image exactly to the scaled bitmap, so its rounded edges sit over
	        // the image's edges.
	        frameParams.width = width;
	        frameParams.height = height;
	        ivFrame.setLayoutParams(frameParams);	        

	        imgbtnView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    HashMap<String, ArrayList> filters = new HashMap<String, ArrayList>();
                    // The filter fragment expects a map from field name to a list of string
                    // values. Here that is one brand ID, starting at filter level 1.
                    filters.put("BrandID", new ArrayList() { { add(Integer.toString(brand.brandID)); } });

                    BrandingsFilterFragment tempBrandingsFilterFragment = new BrandingsFilterFragment();
                    tempBrandingsFilterFragment.currentFilterLevel = 1;
                    tempBrandingsFilterFragment.setAppliedFilters(filters);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The four animations are enter, exit, pop-enter and pop-exit, so Back
                    // reverses the slide.
                    fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                    fragmentTransaction.replace(R.id.container, tempBrandingsFilterFragment);
                    // Adding the transaction to the back stack lets Back return to this brand
                    // pager.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }

            });

	        ImageButton webImageButton = (ImageButton)view.findViewById(R.id.imgbtnBrandingWebLink);
	        
	        webImageButton.setImageResource(R.drawable.icon_globe);
	        webImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

	        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)webImageButton.getLayoutParams();

	        // The layout params are changed in place, so requestLayout is needed for the new size
	        // and margins to take effect.
	        params.width = iconSizeOfScreen;
	        params.height = iconSizeOfScreen;
	        params.leftMargin = leftMargin;
	        params.bottomMargin = bottomMargin;
	        webImageButton.requestLayout();

			webImageButton.setBackgroundDrawable(BrandingsFragment.this.getActivity().getResources().getDrawable(R.drawable.backgroundstate));
	        
	        webImageButton.setPadding(padding, padding, padding, padding);

	        webImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Without a URL there is no page to open.
					if (brand.brandURL.isEmpty())
						return;
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(brand.brandURL));
	            	startActivity(webIntent);
	            	
				}
	        	
	        });
	        
	        ImageButton infoImageButton = (ImageButton)view.findViewById(R.id.imgbtnBrandingInfoLink);
	        
			infoImageButton.setBackgroundDrawable(BrandingsFragment.this.getActivity().getResources().getDrawable(R.drawable.backgroundstate));

	        infoImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        
	        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)infoImageButton.getLayoutParams();
	        
	        params2.height = iconSizeOfScreen;
	        params2.width = iconSizeOfScreen;
	        // Moves the info button one icon width to the right, so it sits just right of the web
	        // button on the same baseline.
	        params2.leftMargin = leftMargin + iconSizeOfScreen;
	        params2.bottomMargin = bottomMargin;
	        infoImageButton.requestLayout();

	        infoImageButton.setPadding(padding, padding, padding, padding);

	        // Without at-a-glance text, the info button keeps only its background and padding,
	        // with no icon and no click listener.
	        if (!brand.brandAtaGlance.isEmpty()) {
	        	
	        	infoImageButton.setImageResource(R.drawable.icon_information);
	        	
	        	infoImageButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
			            WebViewFragment tempWebViewFragment = new WebViewFragment();
			            tempWebViewFragment.setTitle("At A Glance");
			            // The at-a-glance value serves both as the bottom title, in title case,
			            // and as the base name of the HTML file to show.
			            tempWebViewFragment.setBottomTitle(Helper.toTitleCase(brand.brandAtaGlance));
			            tempWebViewFragment.setFileName(brand.brandAtaGlance + ".html");
			            // The first two characters of the stored colour are dropped and "#" is
			            // added, e.g. "0xFF0066CC" becomes "#ff0066cc". No stored colour gives 0,
			            // which hides the bottom bar.
			            tempWebViewFragment.setColor(brand.brandBottomBarColor.isEmpty() ? 0 : Color.parseColor("#" + brand.brandBottomBarColor.toLowerCase().substring(2).trim()));
			            
			            FragmentManager fragmentManager = getFragmentManager();
			            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			            fragmentTransaction.replace(R.id.container, tempWebViewFragment);
			            fragmentTransaction.addToBackStack(null);
			            fragmentTransaction.commit();
			            
					}
				});

	        }

	        FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.flBrandingFrame);
            frameLayout.setBackgroundColor(Color.WHITE);

	        ((ViewPager) container).addView(frameLayout, 0);
	 
	        return view; 

	    }

		@Override
	    public void destroyItem(ViewGroup container, int position, Object object) {

		    ((ViewPager) container).removeView((FrameLayout) object);
		    
	    }

	}

	/**
	 * These three getters return the same title, colour and bottom title that onCreateView sets on
	 * MainActivity.
	 */
	@Override
	public String getTitle() {
		
		return "Select a Brand";
		
	}

	@Override
	public int getTitleColor() {
		
		return Color.TRANSPARENT;
		
	}

	@Override
	public String getBottomTitle() {
		
		return "";
		
	}

}
