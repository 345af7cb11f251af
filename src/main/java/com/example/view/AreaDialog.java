/*
 * Builds a modal dialog for picking one of three shopping areas, coded CN, HK and MO. The Builder
 * collects a CountryArea and an OK listener. create() inflates pop_area, highlights the row for
 * the area stored in MainApplication, and wires each row to record its code and look up the
 * matching country id and name. Pressing OK writes the choice back to MainApplication, then calls
 * the listener. Touching outside never cancels the dialog, and a plain back press is consumed.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.CountryArea;
import com.example.util.ToastUtil;

/**
 * The constructors only pass through to Dialog; the Builder's create() returns a CustomDialog, not
 * an instance of this class.
 */
public class AreaDialog extends Dialog {
  public AreaDialog(Context context) {
		super(context);
	}
  
	public AreaDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the settings given before create() and the live selection that the row listeners and
	 * the OK listener share afterwards, so one builder's state is mutated by clicks on the dialog
	 * it created.
	 */
	public static class Builder {
		    private Context context;
		    private String title;
		    private String message;
		    private String positiveButtonText;
		    private String negativeButtonText;
		    private View contentView;
		 	private LinearLayout layout_area_china,layout_area_hk,layout_area_mo;
		 	/**
		 	 * Current area code, reread from MainApplication in create(). country_id and
		 	 * shopping_area_name stay null until a row click finds a matching shopping area.
		 	 */
		 	private String area;
		 	private String country_id;
		 	private String shopping_area_name;
		 	private CountryArea countryArea;
		 	
		 	private DialogInterface.OnClickListener positiveButtonClickListener,negativeButtonClickListener;
		 
		    public Builder(Context context) {
		        this.context = context;
		    }
		 
		    public Builder setMessage(String message) {
		        this.message = message;
		        return this;
		    }
		    
		    /**
		     * Supplies the list that row clicks search. Without it, clicks still set area but
		     * never country_id, so OK stores only the area.
		     */
		    public Builder setArea(CountryArea countryArea) {
		    	this.countryArea=countryArea;
		    	return this;
		    }
		 
		    public Builder setMessage(int message) {
		        // context.getText returns a CharSequence, so this cast holds only for a resource
		        // without styling; a styled string throws ClassCastException.
		        this.message = (String) context.getText(message);
		        return this;
		    }
		 
		    public Builder setTitle(int title) {
		        this.title = (String) context.getText(title);
		        return this;
		    }
		 
		    public Builder setTitle(String title) {
		        this.title =title;
		        return this;
		    }
		 
		    public Builder setContentView(View v) {
		        this.contentView = v;
		        return this;
		    }
		    
		    public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
		    	this.positiveButtonClickListener = listener;
		        return this;
		    }
		 
		    public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
		    	this.negativeButtonClickListener = listener;
		        return this;
		    }
		 
		    public CustomDialog create() {
		        LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        // instantiate the dialog with the custom Theme
		        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
		        dialog.setCanceledOnTouchOutside(false);
		        dialog.setOnKeyListener(keylistener);
		        View layout = inflater.inflate(R.layout.pop_area, null);
		        dialog.addContentView(layout, new ViewGroup.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		        layout_area_china=(LinearLayout)layout.findViewById(R.id.layout_area_china);
		        layout_area_hk=(LinearLayout)layout.findViewById(R.id.layout_area_hk);
		        layout_area_mo=(LinearLayout)layout.findViewById(R.id.layout_area_mo);
		        // An unrecognised stored code such as "TW" leaves all rows white but stays in
		        // area, so OK accepts it unchanged. Null leaves area null, and OK then shows the
		        // toast.
		        area=MainApplication.getInstance().getArea();
		        if (area!=null&&area.equals("CN")) {
					layout_area_china.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
					layout_area_hk.setBackgroundResource(R.color.bg_White);
					layout_area_mo.setBackgroundResource(R.color.bg_White);
				}
		        else if (area!=null&&area.equals("HK")) {
				layout_area_hk.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
				layout_area_china.setBackgroundResource(R.color.bg_White);
				layout_area_mo.setBackgroundResource(R.color.bg_White);
				}
		        else if (area!=null&&area.equals("MO")) {
				layout_area_mo.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
				layout_area_china.setBackgroundResource(R.color.bg_White);
				layout_area_hk.setBackgroundResource(R.color.bg_White);
				}
				else {
					layout_area_hk.setBackgroundResource(R.color.bg_White);
					layout_area_china.setBackgroundResource(R.color.bg_White);
					layout_area_mo.setBackgroundResource(R.color.bg_White);
				}	
		        // Each row click sets area, moves the highlight, then scans every shopping area
		        // whose code equals area; if several match, the last one wins. If none matches,
		        // country_id and name keep values from an earlier click. For example, clicking CN
		        // and then MO with no MO entry keeps CN's id.
		        layout_area_china.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						area="CN";
						layout_area_china.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
						layout_area_hk.setBackgroundResource(R.color.bg_White);
						layout_area_mo.setBackgroundResource(R.color.bg_White);
						if (countryArea!=null) {
							for (int i = 0; i < countryArea.getShopping_areas().size(); i++) {
								if (countryArea.getShopping_areas().get(i).getShopping_area().equals(area)) {
									country_id=countryArea.getShopping_areas().get(i).getCountry_id();
									shopping_area_name=countryArea.getShopping_areas().get(i).getShopping_area_name();
								}
							}
						}
					}
				});
				// Same steps as the CN row, with code HK.
				layout_area_hk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						area="HK";
						layout_area_hk.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
						layout_area_china.setBackgroundResource(R.color.bg_White);
						layout_area_mo.setBackgroundResource(R.color.bg_White);
						if (countryArea!=null) {
							for (int i = 0; i < countryArea.getShopping_areas().size(); i++) {
								if (countryArea.getShopping_areas().get(i).getShopping_area().equals(area)) {
									country_id=countryArea.getShopping_areas().get(i).getCountry_id();
									shopping_area_name=countryArea.getShopping_areas().get(i).getShopping_area_name();
								}
							}
						}
					}
				});
				// Same steps as the CN row, with code MO.
				layout_area_mo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						area="MO";
						layout_area_mo.setBackgroundResource(R.drawable.layout_kuang_lan_5r);
						layout_area_china.setBackgroundResource(R.color.bg_White);
						layout_area_hk.setBackgroundResource(R.color.bg_White);
						if (countryArea!=null) {
							for (int i = 0; i < countryArea.getShopping_areas().size(); i++) {
								if (countryArea.getShopping_areas().get(i).getShopping_area().equals(area)) {
									country_id=countryArea.getShopping_areas().get(i).getCountry_id();
									shopping_area_name=countryArea.getShopping_areas().get(i).getShopping_area_name();
								}
							}
						}
					}
				});
		        // pop_ok is wired only when a negative listener was set, and it reports
		        // BUTTON_NEGATIVE to that listener; without one, tapping OK does nothing.
		        if (negativeButtonClickListener != null) {
		            ((Button) layout.findViewById(R.id.pop_ok))
		                    .setOnClickListener(new View.OnClickListener() {
		                        public void onClick(View v) {
		                        	   // OK is refused with a toast until some area is known,
		                        	   // either stored earlier or picked here. If the area came
		                        	   // from storage and no row was clicked, the stored country_id
		                        	   // and name are kept.
		                        	   if (area!=null) {
		                        		// Stored before the listener runs, so the listener already
		                        		// sees the new area in MainApplication.
		                        		MainApplication.getInstance().setArea(area);
		                        		if (country_id!=null) {
		                        			MainApplication.getInstance().setCountryId(country_id);
		                        			MainApplication.getInstance().setCountryName(shopping_area_name);
		                        		}
										negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
										Log.e("TAG",country_id+"------country_id--");
									}else {
									 ToastUtil.Toast(R.string.select_area);
									}
		                       }
		                    });
		        }
		        dialog.setContentView(layout);
		        return dialog;
		    }
		    
		    /**
		     * Returns true, consuming the event, only for a back key with repeat count 0.
		     * Held-down repeats return false and get default handling. The down and up events of a
		     * single tap both have repeat count 0, so a tap never reaches the dialog's cancel.
		     */
		    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {  
						return true;  
		         }  
		         	return false;
				}
			};
	}
}
