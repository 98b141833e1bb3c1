/*
 * Builds each grid row for a list of StockData and runs the pop-up dialogs reached from a row. A
 * row has a fixed stock-code cell and a horizontally scrolling strip with one cell per column
 * value. The strip is padded with blank cells up to a multiple of the per-page column count. A
 * long press on any part of a row, or a tap on its click area, opens a context dialog for the item
 * whose position is stored in the tapped view's tag. From that dialog the user can toggle the
 * stock code in a favorites string set kept in SharedPreferences under the fragment's unit, share
 * the item by email or print, or open a product information dialog built from database
 * certification values. The scroll position and page width held here are pushed into each row's
 * scroll view as rows are bound.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The adapter is itself the long-click listener for every view it tags with a position, so each of
 * those views leads to initContextDialog.
 */
public class ProductGridAdapter extends ArrayAdapter<StockData> implements OnLongClickListener
{
	private LayoutInflater inflater;
	Context context;
	/**
	 * Copied into the scroll view of every row on each getView call, so rows bound after a change
	 * pick up the new offset.
	 */
	private int scrollPosition = 0;
	/**
	 * Handed to a row's scroll view only when that row's holder is first created, so changing it
	 * later affects only newly inflated rows.
	 */
	private int pageWidth = 0;
	private int pageIndex = 0;
	/**
	 * Supplies the row-height reference view, the selected column definitions, the unit, the mode
	 * and the navigation, and is refreshed after a favorites change in favorites mode.
	 */
	private ProductGridFragment fragment = null;

	public ProductGridAdapter(Context context, List<StockData> objects, ProductGridFragment fragment)
	{
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default layout.
		super(context, 0, objects);

		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fragment = fragment;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public int getScrollPosition()
	{
		return scrollPosition;
	}

	public void setScrollPosition(int scrollPosition)
	{
		this.scrollPosition = scrollPosition;
	}

	public int getPageWidth()
	{
		return pageWidth;
	}

	public void setPageWidth(int pageWidth)
	{
		this.pageWidth = pageWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final StockData item = getItem(position);
		ViewHolder holder = null;
		View view = convertView;

		// A recycled row is reused as it is; only a missing view is inflated.
		if (view == null)
		{
			view = inflater.inflate(R.layout.adapter_product_grid, parent, false);
		}

		// The holder is cached in the row's tag, so the findViewById lookups run once per inflated
		// view rather than on every bind.
		holder = (ViewHolder)view.getTag();
		if (holder == null)
		{
			holder = new ViewHolder();

			holder.llProductGridLayout = (RelativeLayout)view.findViewById(R.id.llProductGridLayout);
			holder.txtProductGridStockCode = (TextView)holder.llProductGridLayout.findViewById(R.id.txtProductGridStockCode);
			holder.hsvProductGridHorizontalScroll = (ProductGridHorizontalScrollView)holder.llProductGridLayout.findViewById(R.id.hsvProductGridHorizontalScroll);
			holder.hsvProductGridHorizontalScroll.setPageWidth(pageWidth);
			holder.llColumns = (LinearLayout)holder.hsvProductGridHorizontalScroll.findViewById(R.id.llProductGridColumns);
			holder.imgbtnProductGridClick = (ImageButton)holder.llProductGridLayout.findViewById(R.id.imgbtnProductGridClick);
			holder.llProductGridClickContainer = (LinearLayout)holder.llProductGridLayout.findViewById(R.id.llProductGridClickContainer);

			view.setTag(holder);
		}

		// Cells are rebuilt only when the stock code passes this check; otherwise the view is
		// returned without its content or listeners being updated.
		if (item.StockCode != "")
		{
			// Each cell, the stock-code cell and the row itself use the same height and column
			// width, so the fixed code cell lines up with the scrolling cells.
			int rowHeight = Helper.getRowHeight(context, fragment.getView());
			int columnWidth = Helper.getColumnWidth(context);

			holder.txtProductGridStockCode.setText(item.StockCode);
			holder.txtProductGridStockCode.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, rowHeight));
			holder.txtProductGridStockCode.setBackgroundColor(Color.LTGRAY);

			// Recycled rows still hold the previous item's cells, so they are cleared before new
			// ones are added.
			holder.llColumns.removeAllViews();

			for (int i = 0; i < item.Columns.size(); i++)
			{
				String column = item.Columns.get(i);
				FrameLayout flContainer = new FrameLayout(context);
				flContainer.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));

				TextView tvColumn = new TextView(context);
				tvColumn.setBackgroundColor(Color.WHITE);
				tvColumn.setGravity(Gravity.CENTER);
				tvColumn.setPadding(5, 5, 5, 5);
				tvColumn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				tvColumn.setText(Helper.toTitleCase(column == null ? " - " : column.trim()));
				// Long values are shown at 75% size. For example, "Cardstock" has no space and 9
				// characters, so it shrinks. "Opaque Text" has its first space at index 6, which
				// is over 4, and a length of 11, so it also shrinks. "Cut size bulk" has its first
				// space at index 3 and passes only through the explicit match.
				if (column != null && (column.indexOf(' ') > 8 || column.indexOf(' ') == -1 && column.length() >= 8 || column.indexOf(' ') > 4 && column.length() >= 8 || column.toLowerCase().equals("cut size bulk")))
				{
					tvColumn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvColumn.getTextSize() * 0.75f);
				}

				// The row position in the tag is how initContextDialog finds the item after a long
				// press on this cell.
				tvColumn.setTag(position);
				tvColumn.setOnLongClickListener(this);

				flContainer.addView(tvColumn);

				// Selected columns are indexed with the same i as the item's values, so the
				// fragment's selected column list must have at least as many entries as
				// item.Columns. A "3HP" badge is overlaid in the top right of the Size cell when
				// ThreeHP is "1".
				if (this.fragment.getSelectedColumns().get(i).Name.equals("Size") && item.ThreeHP.equals("1"))
				{
					TextView tvHP = new TextView(context);
					tvHP.setBackgroundColor(Color.TRANSPARENT);
					tvHP.setGravity(Gravity.CENTER);
					tvHP.setPadding(5, 5, 5, 5);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.TOP | Gravity.RIGHT;
					tvHP.setLayoutParams(lp);
					tvHP.setText("3HP");
					// getTextSize returns pixels, while this overload takes scaled units. A 48px
					// cell text gives 12, and anything smaller is held at 12.
					tvHP.setTextSize(Math.max(tvColumn.getTextSize() / 4, 12));
					tvHP.setTextColor(Color.parseColor("#999999"));

					flContainer.addView(tvHP);
				}

				holder.llColumns.addView(flContainer);
			}

			// Pads the last page. With 4 columns per page and 6 values, 6 % 4 = 2, so 4 − 2 = 2
			// blank cells are added for 8 in total. With 8 values nothing is added.
			if (item.Columns.size() % Helper.getNumColumns(context) > 0)
			{
				// loop padding columns
				for (int i = 0; i < Helper.getNumColumns(context) - (item.Columns.size() % Helper.getNumColumns(context)); i++)
				{
					FrameLayout flContainer = new FrameLayout(context);
					flContainer.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));

					TextView tvColumn = new TextView(context);
					tvColumn.setBackgroundColor(Color.WHITE);
					tvColumn.setGravity(Gravity.CENTER);
					tvColumn.setPadding(5, 5, 5, 5);
					tvColumn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

					flContainer.addView(tvColumn);
					holder.llColumns.addView(flContainer);
				}
			}

			// The shared offset is set directly on the scroll view field, so each bound row starts
			// at the adapter's current scroll position.
			holder.hsvProductGridHorizontalScroll.scrollPosition = scrollPosition;
			// The scroll view is tagged and long-clickable too, so a long press over the scrolling
			// cells also opens the dialog for this row.
			holder.hsvProductGridHorizontalScroll.setOnLongClickListener(this);
			holder.hsvProductGridHorizontalScroll.setTag(position);
			holder.hsvProductGridHorizontalScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

			holder.txtProductGridStockCode.setOnLongClickListener(this);
			holder.txtProductGridStockCode.setTag(position);

			// The click container and the image button open the same dialog on both tap and long
			// press; each one needs its own position tag for the lookup in initContextDialog.
			holder.llProductGridClickContainer.setOnLongClickListener(this);
			holder.llProductGridClickContainer.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					initContextDialog(v);
				}
			});
			holder.llProductGridClickContainer.setTag(position);

			holder.imgbtnProductGridClick.setOnLongClickListener(this);
			holder.imgbtnProductGridClick.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					initContextDialog(v);
				}
			});
			holder.imgbtnProductGridClick.setTag(position);

			// The row's own layout params fix its height to rowHeight inside the list.
			holder.llProductGridLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
		}

		return view;
	}

	/**
	 * Shared handler for every tagged view in a row.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		initContextDialog(v);

		// The long press is consumed, so a view that also has a click listener does not open a
		// second dialog on release.
		return true;
	}

	/**
	 * The view must carry its row position as an Integer tag, as set in getView; that tag selects
	 * the StockData shown in the dialog.
	 */
	private void initContextDialog(View v)
	{
		final StockData data = getItem((Integer)v.getTag());
		final Dialog dialog = new Dialog(context);

		// The window title is removed, so the stock code appears through the layout's header text
		// view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_product_icons);
		dialog.setTitle("Stock Code: " + data.StockCode);

		TextView tvProductsGridHeader = (TextView)dialog.findViewById(R.id.tvProductsGridHeader);
		tvProductsGridHeader.setText("Stock Code " + data.StockCode);

		final ImageButton btnProductGridFavorite = (ImageButton)dialog.findViewById(R.id.imgbtnProductGridFavorite);
		List<String> favorites = new ArrayList<String>();
		// Favorites are stored per unit under the key formed by the unit's favorite key plus
		// "Favorites".
		final String unit = Helper.getFavoriteKey(fragment.getUnit());
		SharedPreferences sst = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);
		// The stored set is copied into a new list, and the icon shows whether this stock code is
		// already a favorite.
		favorites.addAll(sst.getStringSet(unit + "Favorites", new HashSet<String>()));

		if (favorites.contains(data.StockCode))
		{
			btnProductGridFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorites_gray_active));
		}
		else
		{
			btnProductGridFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorites_gray));
		}

		btnProductGridFavorite.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Preferences are read again on each tap rather than reusing the list built when
				// the dialog opened, so repeated toggles each start from the stored state.
				List<String> favorites = new ArrayList<String>();
				SharedPreferences sst = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);
				favorites.addAll(sst.getStringSet(unit + "Favorites", new HashSet<String>()));

				if (favorites.contains(data.StockCode))
				{
					btnProductGridFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorites_gray));
					favorites.remove(data.StockCode);
				}
				else
				{
					btnProductGridFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorites_gray_active));
					favorites.add(data.StockCode);
				}

				SharedPreferences.Editor sstEditor = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE).edit();
				// A fresh HashSet is written, so the stored set never holds the same stock code
				// twice.
				sstEditor.putStringSet(unit + "Favorites", new HashSet<String>(favorites));
				// commit writes synchronously, so the change is stored before the mode check and
				// any reload that follows.
				sstEditor.commit();

				if (fragment.getMode() == "Favorites")
				{
					// In favorites mode the list is reloaded from the database so an unfavorited
					// item drops out. The dialog is dismissed because its row may no longer exist.
					fragment.setStockData(new Database(context).getFavoriteProducts(Helper.getFavoriteKey(fragment.getUnit())));
					fragment.refreshAdapter();
					dialog.dismiss();
				}
			}
		});

		ImageButton btnProductGridMail = (ImageButton)dialog.findViewById(R.id.imgbtnProductGridMail);
		btnProductGridMail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The context dialog is closed before the share-type dialog opens, so only one of
				// them is on screen.
				dialog.dismiss();

				final Dialog shareTypeDialog = new Dialog(context);
				shareTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				shareTypeDialog.setContentView(R.layout.dialog_product_share_type);

				TextView tvShareTypeHeader = (TextView)shareTypeDialog.findViewById(R.id.tvShareTypeHeader);
				tvShareTypeHeader.setText("Share By...");

				TextView tvShareTypeCancel = (TextView)shareTypeDialog.findViewById(R.id.tvShareTypeCancel);
				tvShareTypeCancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareTypeDialog.dismiss();
					}
				});

				ImageButton btnShareTypeEmail = (ImageButton)shareTypeDialog.findViewById(R.id.imgbtnShareTypeEmail);
				btnShareTypeEmail.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareTypeDialog.dismiss();
						// The share helpers take a list, so the single item is wrapped in a
						// one-element list, together with the fragment's navigation and selected
						// columns.
						List<StockData> productDetails = new ArrayList<StockData>();
						productDetails.add(data);

						Intent emailIntent = Helper.sendToEmailIntents(fragment.getNavigation(), fragment.getSelectedColumns(), productDetails, context);
						// If the helper returns no intent, nothing is launched and the share
						// dialog is already gone.
						if (emailIntent != null)
						{
							context.startActivity(emailIntent);
						}
					}
				});

				ImageButton btnShareTypePrint = (ImageButton)shareTypeDialog.findViewById(R.id.imgbtnShareTypePrint);
				btnShareTypePrint.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareTypeDialog.dismiss();
						List<StockData> productDetails = new ArrayList<StockData>();
						productDetails.add(data);

						Intent printIntent = Helper.sendToPrintIntents(fragment.getNavigation(), fragment.getSelectedColumns(), productDetails, context);
						if (printIntent != null)
						{
							context.startActivity(printIntent);
						}
					}
				});

				// A transparent window background lets the layout's own shape show instead of the
				// default dialog frame.
				shareTypeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				shareTypeDialog.show();		
			}
		});

		ImageButton btnProductGridInfo = (ImageButton)dialog.findViewById(R.id.imgbtnProductGridInfo);
		btnProductGridInfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The certification values are positional: the index decides what each entry
				// means, as the switch below shows. Indexes 8 to 11 are read after the loop, so
				// the list must have at least 12 entries.
				List<String> productCerts = new Database(context).getProductCerts(data.StockCode);

				final Dialog productCertsDialog = new Dialog(context);
				productCertsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				productCertsDialog.setContentView(R.layout.dialog_product_certs);
				productCertsDialog.setTitle("Certifications: " + data.StockCode);

				// Starts as null so the first badge goes to the left column, since nextColumn maps
				// null to the left column.
				LinearLayout currentCertsColumn = null;

				TextView tvProductsGridHeader = (TextView)productCertsDialog.findViewById(R.id.tvProductsCertsHeader);
				tvProductsGridHeader.setText("Product Information");

				LinearLayout llProductCertsLeft = (LinearLayout)productCertsDialog.findViewById(R.id.llProductCertsLeft);
				LinearLayout llProductCertsCenter = (LinearLayout)productCertsDialog.findViewById(R.id.llProductCertsCenter);
				LinearLayout llProductCertsRight = (LinearLayout)productCertsDialog.findViewById(R.id.llProductCertsRight);

				String product[] = productCerts.toArray(new String[productCerts.size()]);
				for (int i = 0; i < product.length; i++)
				{
					switch (i)
					{
					// Flag cases add a badge when their value is exactly "1". Each badge moves to
					// the next of the three columns in turn, so the fourth badge lands back in the
					// left column.
					case 0: // FSC
						if (product[0].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_fsc));
						}
						break;
					case 1: // SFI
						if (product[1].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_sfi));
						}
						break;
					case 2: // Recycled
						// Prefixes are tested from the longest down. "100" must come before "10",
						// because a value like "100%" also starts with "10" and would otherwise
						// show the 10 badge.
						if (product[2].startsWith("100"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_recycled_100));
						}
						else if (product[2].startsWith("50"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_recycled_50));
						}
						else if (product[2].startsWith("30"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_recycled_30));
						}
						else if (product[2].startsWith("10"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_recycled_10));
						}
						break;
					case 3: // ElectrImage
						if (product[3].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_electimage));
						}
						break;
					case 4: // Acid Free
						if (product[4].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_acidfree));
						}
						break;
					case 5: // ColorLok
						if (product[5].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_colorlok));
						}
						break;
					case 6: // HP Indigo
						if (product[6].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_hp_indigo));
						}
						break;
					// Index 7 is text rather than a flag. Indexes 8 to 11 have no case here and
					// are used only for the footer below.
					case 7: // Classification
						TextView tvProductCertsClassification = (TextView)productCertsDialog.findViewById(R.id.tvProductsCertsClassification);
						tvProductCertsClassification.setText(product[7]);

						break;
					case 12: // ColorPro
						if (product[12].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_colorpro));
						}
						break;
					case 13: // ImageLok
						if (product[13].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_imagelok));
						}
						break;
					case 14: // JamFree
						if (product[14].equals("1"))
						{
							currentCertsColumn = nextColumn(currentCertsColumn, llProductCertsLeft, llProductCertsCenter, llProductCertsRight);

							addCertImage(currentCertsColumn, context.getResources().getDrawable(R.drawable.bug_jamfree));
						}
						break;
					}
				}

				String footer = "";
				// Only the first matching condition sets the footer, in the order 8, then 9, then
				// the 10 and 11 pair; with no match the footer view is left untouched.
				if (product[8].trim().equals("3"))
				{
					footer = "Assorted colors include blue, canary, pink, green, and ivory.";
				}
				else if (product[9].trim().equals("2"))
				{
					footer = "Rolls wrapped 2 per bundle.";
				}
				else if (product[10].trim().equals("85") && product[11].trim().equals("5"))
				{
					footer = "Packed on splitable skid.";
				}

				if (footer.length() > 0)
				{
					TextView tvProductCertsFooter = (TextView)productCertsDialog.findViewById(R.id.tvProductCertsFooter);
					tvProductCertsFooter.setText(footer);
				}

				ImageButton btnProductCertsClose = (ImageButton)productCertsDialog.findViewById(R.id.btnProductCertsClose);
				btnProductCertsClose.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						productCertsDialog.dismiss();
					}
				});

				// The context dialog is dismissed only after the certifications dialog is fully
				// built, and just before it is shown.
				dialog.dismiss();

				productCertsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				productCertsDialog.show();
			}

			// The badge is as tall as the column and wraps its width. FIT_CENTER together with
			// adjustViewBounds keeps the image's aspect ratio.
			private void addCertImage(LinearLayout currentCertColumn, Drawable drawable)
			{
				ImageView img = new ImageView(context);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setAdjustViewBounds(true);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				img.setImageDrawable(drawable);

				currentCertColumn.addView(img, lp);
			}

			// Cycles left -> center -> right, starting and wrapping back to the left column
			private LinearLayout nextColumn(LinearLayout currentCertsColumn, LinearLayout llProductCertsLeft, LinearLayout llProductCertsCenter, LinearLayout llProductCertsRight)
			{
				LinearLayout currentColumn = llProductCertsLeft;

				if (currentCertsColumn == llProductCertsLeft)
				{
					currentColumn = llProductCertsCenter;
				}
				else if (currentCertsColumn == llProductCertsCenter)
				{
					currentColumn = llProductCertsRight;
				}

				return currentColumn;
			}

		});

		// Closing here only dismisses the dialog; a favorite change made earlier is already
		// committed.
		ImageButton btnProductGridClose = (ImageButton)dialog.findViewById(R.id.btnProductGridClose);
		btnProductGridClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}

	/**
	 * Holds the row's child view references so that recycled rows skip the lookups; it is stored
	 * in the row view's tag.
	 */
	private static class ViewHolder
	{
		public RelativeLayout llProductGridLayout = null;
		public TextView txtProductGridStockCode = null;
		public ProductGridHorizontalScrollView hsvProductGridHorizontalScroll = null;
		public LinearLayout llColumns = null;
		public ImageButton imgbtnProductGridClick = null;
		public LinearLayout llProductGridClickContainer = null;
	}

}
