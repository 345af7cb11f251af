/*
 * Shows a full-screen popup that lists the checked products, folded into one summary row per
 * vendor. initData filters the checked items and groups them by vendor id in sorted order. It
 * turns each group into a Cart with an item count, a formatted price total and vendor details. It
 * then rebinds the list and, when there is at least one group, passes all of them to the Onclick
 * callback. Each row's check_btn passes only that row's Cart to the same callback, so the callback
 * must be set before initData to receive the full list.
 */
package com.example.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Cart;
import com.example.bean.Product;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class FinishProjectPopupWindows extends PopupWindow {
private static final String TAG = "FinishProjectPopupWindows";
	private Activity context;
	private View mView;
	public Button btnCancelProject;
	public ListView listView;
	/**
	 * Checked products from the latest initData call, cleared at the start of each call.
	 */
	private List<Product> prodcuts=new ArrayList<Product>();
	private List<Cart> cart_List = new ArrayList<Cart>();
	private List<List<Product>> groupList;
	private Cart cart;
	/**
	 * Per-group running values used by initData, reset at the start of every group.
	 */
	private int total;
	private double price;
	private String vender_name;
	private String left,third;
	private String area;
	public FinishProjectPopupWindows(Activity context) {
		super(context);
		this.context = context;
		mView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.finish_project_popuwindow, null);
		btnCancelProject = (Button) mView.findViewById(R.id.popupwindow_cancelButton);
		listView=(ListView)mView.findViewById(R.id.list);	
		// The cancel button only dismisses the popup; it gives no callback.
		btnCancelProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		 // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
	}
	 public ListView getListView() {
			return listView;
		}
		public void setListView(ListView listView) {
			this.listView = listView;
		}
		
		private DirectAdapter adapter;
		public Onclick onclick;
		/**
		 * Rebuilds cart_List from scratch on each call. area is reread from MainApplication, so
		 * the currency choice follows the latest stored area.
		 */
		public void initData(List<Product> list_data, View showView){
			prodcuts.clear();
			area=MainApplication.getInstance().getArea();
			List<Cart> copy_cart_List = new ArrayList<Cart>();
			for (int i = 0; i < list_data.size(); i++) {
			if (list_data.get(i).isCheck()) {
				prodcuts.add(list_data.get(i));
						}
					}
			groupList = new ArrayList<List<Product>>();
			// Groups come out ordered by vendor id because getListByGroup collects them in a
			// TreeMap.
			groupList=getListByGroup(prodcuts);
			Log.e("=======", groupList.size()+"-------");
			for (int i = 0; i < groupList.size(); i++) {
			cart=new Cart();
			total=0;
			 price=0;
			 vender_name="";
			 left=""; third="";
			String	vender_id="";
			String declare_customs_status="";
			List<Product> prodcutslist=groupList.get(i);
			for (int j = 0; j < prodcutslist.size(); j++) {
				// Counts product rows, not quantities, so a group holding one product of quantity
				// 3 gives total 1.
				total++;
				// CN sums sub_price, parsed as a float, with the about_cny prefix; other areas use
				// price_amount with the product's own symbol. For example, sub_price "12.50" at
				// quantity 2 plus "3" at quantity 1 sums to 28.0, shown as the prefix plus
				// "28.00".
				if (area!=null&&area.equals("CN")) {
					price +=Float.parseFloat(prodcutslist.get(j).getSub_price())*prodcutslist.get(j).getQuantity();
					left=context.getString(R.string.about_cny);
				}else {
				price+=prodcutslist.get(j).getPrice_amount()*prodcutslist.get(j).getQuantity();
				left=prodcutslist.get(j).getPrice_Symbol();
				}	
			 // Vendor name, third-party flag, vendor id and customs status are taken from the
			 // group's last product; the vendor id is the same for every product in the group by
			 // construction.
			 vender_name=prodcutslist.get(j).getVendor_name();
			 third=prodcutslist.get(j).getThird_party();
			vender_id=prodcutslist.get(j).getVendor_id();
			declare_customs_status=prodcutslist.get(j).getDeclare_customs_status();
			}
			cart.setProductlist(prodcutslist);
			cart.setVendor_name(vender_name);
			cart.setPrice(left+changeDouble(price));
			cart.setTotal(""+total);
			cart.setThird_party(third);
			cart.setVendor_id(vender_id);
			cart.setDeclare_customs_status(declare_customs_status);
			copy_cart_List.add(cart);
			} 
			cart_List.clear();
			// cart_List now points at the new list, which the adapter reads on every call.
			cart_List=copy_cart_List;
			adapter = new DirectAdapter();
			if (listView!=null) {
				listView.setAdapter(adapter);
			}
			// No callback is made when nothing was checked.
			if (onclick != null&&cart_List.size()!=0) {
			onclick.setOnClick(cart_List);
			}
		}
		/**
		 * Buckets products by vendor id in a TreeMap, then returns the buckets in key order; each
		 * bucket keeps input order. A null vendor id makes the TreeMap throw NullPointerException.
		 */
		private static List<List<Product>> getListByGroup(List<Product> list) {      
		    List<List<Product>> result = new ArrayList<List<Product>>();  
		        //得到有序列表       
		    Map<String, List<Product>> map = new TreeMap<String, List<Product>>();  
		    for (Product bean : list) {     
		    	if(map.containsKey(bean.getVendor_id())){           
		            List<Product> t = map.get(bean.getVendor_id());           
		            t.add(bean); 
		            map.put(bean.getVendor_id(), t);  
		        } else {    
		            List<Product> t = new ArrayList<Product>();    
		            t.add(bean);        
		            map.put(bean.getVendor_id(), t);    
		        }      
		    }        
		    for(Iterator<Entry<String, List<Product>>> it = map.entrySet().iterator(); it.hasNext();){         
		        Entry<String, List<Product>> entry = it.next();           
		         result.add(entry.getValue());        
		   }      
		        return result;    
		     } 

		public class DirectAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return cart_List.size();
			}

			@Override
			public Object getItem(int position) {
				return cart_List.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHold viewHold = null;
				// When a recycled view is passed in, the holder stored as its tag is reused
				// instead.
				if(convertView==null){
					convertView =LayoutInflater.from(context).inflate(R.layout.item_directly, null);
					viewHold=new ViewHold();
					viewHold.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
					viewHold.check_btn = (TextView) convertView.findViewById(R.id.check_btn);
					viewHold.tv_total=(TextView)convertView.findViewById(R.id.tv_total);
					viewHold.tv_dir = (TextView) convertView.findViewById(R.id.tv_dir);
					viewHold.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
					convertView.setTag(viewHold);
				}
				if (viewHold==null) {
					viewHold=(ViewHold) convertView.getTag();
				}				
				Cart cart=cart_List.get(position);
				// Third party "1" adds the direct label to the vendor name; tv_dir is hidden
				// either way.
				if (cart.getThird_party().equals("1")) {
					viewHold.tv_dir.setVisibility(View.GONE);
					viewHold.tv_name.setText(cart.getVendor_name()+"("+context.getString(R.string.direct)+")");
				}else {
					viewHold.tv_dir.setVisibility(View.GONE);
					viewHold.tv_name.setText(cart.getVendor_name());
				}
				String str = context.getResources().getString(R.string.total_pcs2);
				viewHold.tv_total.setText(String.format(str, cart.getTotal()));
				viewHold.tv_price.setText(cart.getPrice());
				// The listener is replaced on every bind, so a recycled row always reports its
				// current position.
				viewHold.check_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (onclick != null) {
							List<Cart> new_cart = new ArrayList<Cart>();
							new_cart.add(cart_List.get(position));
						onclick.setOnClick(new_cart);
						}
					}
				});
			
				return convertView;
			}
			
			public class ViewHold {
				TextView tv_name,check_btn;
				TextView tv_total;
				TextView tv_dir,tv_price;
			}
		}
	

	/**
	 * Formats with two fixed decimals and commas every three digits, so 1234.5 gives "1,234.50"
	 * and 0 gives "0.00".
	 */
	public String changeDouble(Double dou) {
		NumberFormat nf = new DecimalFormat("##,###,###,###,##0.00");
		String changedetail = (nf.format(dou));
		return changedetail;
	}

	public interface Onclick {
		public void setOnClick(List<Cart> cart_List);
	}

	public void setOnClick(Onclick onclick) {
		this.onclick = onclick;
	}
}
