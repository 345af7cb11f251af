/*
 * Shows the shopping cart kept in DataHelper's shared list, with one layout for a filled cart and
 * another for an empty one. init fetches the cart on a background thread and hands the list to
 * startHandler, which replaces the shared list, redraws the adapter and picks the layout. Adapter
 * callbacks change quantities and check flags in that same list, and each change ends with
 * setTotalPrice recomputing the total. A delete goes through a confirmation dialog and a
 * background request, then message 1 removes the row. onCreate must inflate mMainView before
 * onCreateView runs initView, and initView must run before init or loadData, because they use pro,
 * adapter and the layouts.
 */
package com.business.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.business.BusinessInfor;
import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.OrderOkActivity;
import com.business.adapter.ShoppingCartAdapter;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.hk.renlania.fragment.Base_Fragment;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

//购物车
public class ShoppingCartFragment extends Base_Fragment {

	/**
	 * setTotalPrice rebuilds this from zero, and the submit button reads it, so the order screen
	 * opens only when at least one checked row has a positive quantity times price.
	 */
	private double price;// 计算结果商品总价(带小数)
	private View mMainView;
	private ShoppingCartAdapter adapter;
	/**
	 * Created in onCreateView and shown by init and deleteCart, so neither may run before the view
	 * exists.
	 */
	private ProgressDialog pro;// 进度条对话框

    private CheckBox check_all; //选择所有项
    private TextView total_price; //总金额

    private RelativeLayout rel_empty_cart;//购物车为空
    private RelativeLayout rel_cart;//购物车不为空

    @SuppressLint("HandlerLeak")
	Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries a freshly fetched list that replaces the shared cart; message 1
			// removes the deleted row (arg1) from the shared list and redraws it.
			if (msg.what == 0) {
                // The shared list is replaced first, then the adapter is given that same shared
                // list, so adapter and DataHelper never hold different data.
                DataHelper.newShopCartList((List<ShoppingCart>)msg.obj);
                adapter.refesh(DataHelper.getShopCartList());

                if(DataHelper.getShopCartList().size()>0){
                    rel_cart.setVisibility(View.VISIBLE);
                    rel_empty_cart.setVisibility(View.GONE);
                }else{
                    rel_cart.setVisibility(View.GONE);
                    rel_empty_cart.setVisibility(View.VISIBLE);
                }
			}else if(msg.what==1){
                // arg1 is an int, so this calls List.remove(int) and removes by index, not by
                // object.
                DataHelper.getShopCartList().remove(msg.arg1);
                adapter.refesh(DataHelper.getShopCartList());
                if(DataHelper.getShopCartList().size()>0){
                    rel_cart.setVisibility(View.VISIBLE);
                    rel_empty_cart.setVisibility(View.GONE);
                }else{
                    rel_cart.setVisibility(View.GONE);
                    rel_empty_cart.setVisibility(View.VISIBLE);
                }
            }
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once with the view pager as the source of layout params but not attached to it
		// (false), so the same view can be returned on every onCreateView.
		mMainView = inflater.inflate(R.layout.activity_shoppingcartframent1,
				(ViewGroup) getActivity().findViewById(R.id.viewpage), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The reused view may still sit in an old parent, and Android throws when adding a view
		// that already has a parent, so the old parent's children are cleared first.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getString(R.string.loading));
        initView(); //初始化组件
        return mMainView;
	}

    public void loadData(){

        // When the customer id is the string "0", the shared cart is cleared and the empty layout
        // shown. Otherwise the cached list is redrawn with no network fetch.
        if(MainApplication.getInstance().getCustomer_id().equals("0")){
            DataHelper.clearAll();
            rel_cart.setVisibility(View.GONE);
            rel_empty_cart.setVisibility(View.VISIBLE);
        }else{
            adapter.refesh(DataHelper.getShopCartList());
            if(DataHelper.getShopCartList().size()>0){
                rel_cart.setVisibility(View.VISIBLE);
                rel_empty_cart.setVisibility(View.GONE);
            }else{
                rel_cart.setVisibility(View.GONE);
                rel_empty_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setData(){
        // Refetches only while BusApplication's cart flag is set. init clears that flag, so a
        // second setData call does nothing until something sets it again.
        if(BusApplication.getInstance().isShopCart()) {
            init();
        }
    }
    public void setShopCart(List<BusinessInfor.ShopCartsBean> shop_carts){

    }

	public void init() {

		pro.show();
		new Thread() {
			public void run() {
				List<ShoppingCart> list = JsonObject
                        .getShopCart(getActivity());
                // The flag is cleared whether or not the fetch returned data.
                BusApplication.getInstance().setShopCart(false);
                // A null result becomes an empty list, so message 0 is still sent and the handler
                // shows the empty layout.
                if (list == null) {
					list = new ArrayList<ShoppingCart>();
				}
                Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				startHandler.sendMessage(msg);
				pro.dismiss();
			};
		}.start();
	}

    public void setTotalPrice() {
        // Sums quantity times unit price over checked rows only. For example, checked rows of 2 ×
        // 3.5 and 1 × 4.0 give 11.0, shown as the currency symbol followed by "11.0"; "%.1f" keeps
        // one decimal.
        price = 0;
        for (ShoppingCart shop : DataHelper.getShopCartList()) {
            if (shop.isCheck()) {
                price += (shop.getQuantity()) * shop.getShop_product_price();
            }
        }
        total_price.setText(BusApplication.getInstance().getLeft_symbol()+String.format("%.1f", price));
    }

	@Override
	public void onRefresh() {
		// After 2000 ms the cart is fetched again and the list's refresh state is ended through
		// onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
				onLoad();
			}
		}, 2000);
	}

    @Override
    public void onLoadMore() {
        // Loading more fetches nothing; it only ends the loading state after the same 2000 ms
        // delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

	@Override
    public void onResume() {
        super.onResume();

        // This checks BusApplication's list, not DataHelper's, and only ever forces the empty
        // layout; a non-empty or null list leaves the layouts as they are.
        if (BusApplication.getInstance().getShoppingCartList() != null
                && BusApplication.getInstance().getShoppingCartList().size()==0) {
            rel_cart.setVisibility(View.GONE);
            rel_empty_cart.setVisibility(View.VISIBLE);
        }
    }

    //初始化组件
    public void initView(){


        // Created on the UI thread so the delayed refresh and load-more runnables run there.
        mHandler = new Handler();

        rel_empty_cart = (RelativeLayout) mMainView.findViewById(R.id.empty_cart);
        rel_cart = (RelativeLayout) mMainView.findViewById(R.id.cart_list);
        ImageView img_cart_empty = (ImageView) mMainView.findViewById(R.id.image_bg);

        String language = MainApplication.getInstance().getLanguage();
        // A null or unrecognised language falls through to the same image as zh_TW.
        if(language!=null&&language.equals("zh_CN")){
            img_cart_empty.setImageDrawable(getResources().getDrawable(R.drawable.cart_empty_cn));
        }else if(language!=null&&language.equals("en")){
            img_cart_empty.setImageDrawable(getResources().getDrawable(R.drawable.cart_empty_en));
        }else if(language!=null&&language.equals("zh_TW")){
            img_cart_empty.setImageDrawable(getResources().getDrawable(R.drawable.cart_empty_hk));
        } else{
            img_cart_empty.setImageDrawable(getResources().getDrawable(R.drawable.cart_empty_hk));
        }

        LinearLayout submit_ok = (LinearLayout) mMainView.findViewById(R.id.submit);
        submit_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (price > 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), OrderOkActivity.class);
                            // Started through the activity with request code 0, so the result goes
                            // to the activity, not to this fragment.
                            getActivity().startActivityForResult(intent, 0);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selectcategory), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        total_price = (TextView) mMainView.findViewById(R.id.total_price);
        // Shows zero until the first setTotalPrice call.
        total_price.setText(BusApplication.getInstance().getLeft_symbol()+"0.0");

        check_all = (CheckBox) mMainView.findViewById(R.id.check_all);
        check_all.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both the row flag and the shop-level flag on every row to the box's new
                // state, then redraws and recomputes the total.
                for (ShoppingCart shop : DataHelper.getShopCartList()) {
                    shop.setAllItemCheck(check_all.isChecked());
                    shop.setCheck(check_all.isChecked());
                }
                adapter.notifyDataSetChanged();
                setTotalPrice();
            }
        });

        mListView = (XListView) mMainView.findViewById(R.id.list);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);

        // Built over the shared list itself; later refesh calls pass that same list.
        adapter = new ShoppingCartAdapter(getActivity(), DataHelper.getShopCartList());
        mListView.setAdapter(adapter);

        mListView.removeFootView();

        adapter.setOnItemClick(new ShoppingCartAdapter.OnItemClick() {
            @Override
            public void delete_quantity(int position, int quantity, double price) {
                // Quantity never drops below 1. For example, quantity 3 at 2.5 becomes 2 with
                // subtotal "5.0".
                if (quantity > 1) {
                    quantity--;
                    DataHelper.getShopCartList().get(position).setQuantity(quantity);
                    DataHelper.getShopCartList().get(position).setTotal_price("" + String.format("%.1f", quantity*price)); //更新该商品的小计
                    adapter.notifyDataSetChanged();

                    setTotalPrice(); //计算总额
                }
            }

            @Override
            public void add_quantity(int position, int quantity, double price) {
                // No upper bound; quantity 1 at 4.0 becomes 2 with subtotal "8.0".
                quantity++;
                DataHelper.getShopCartList().get(position).setQuantity(quantity);
                DataHelper.getShopCartList().get(position).setTotal_price("" + String.format("%.1f", quantity*price)); //更新该商品的小计
                adapter.notifyDataSetChanged();
                setTotalPrice(); //计算总额
            }

            @Override
            public void isAllItemCheck(int position) {
                // Every row with the tapped row's shop_id flips according to its own shop flag.
                // Clearing any row also clears the select-all box, and setCkeck then resyncs that
                // box with the rows.
                for (ShoppingCart shop : DataHelper.getShopCartList()) {
                    if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
                        if (shop.isAllItemCheck()) {
                            shop.setAllItemCheck(false);
                            shop.setCheck(false);
                            check_all.setChecked(false);
                        } else {
                            shop.setAllItemCheck(true);
                            shop.setCheck(true);
                        }
                    }
                }
                setCkeck();
                adapter.notifyDataSetChanged();
                setTotalPrice(); //计算总额
            }

            @Override
            public void isItemCheck(int position, boolean isChecked) {
                // The tapped row is set first so the scan below sees its new state. Unchecking
                // clears the shop flag on every row of that shop. change stays true only if every
                // row of that shop is checked. For example, shop rows 0 and 1, with row 0 already
                // checked: checking row 1 sets the shop flag on both.
                DataHelper.getShopCartList().get(position).setCheck(isChecked);
                boolean change = true;
                for (ShoppingCart shop : DataHelper.getShopCartList()) {
                    if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
                        if (!isChecked){
                            shop.setAllItemCheck(isChecked);
                            check_all.setChecked(false);
                        }
                        if (!shop.isCheck()) {
                            change = false;
                        }
                    }
                }
                if (change) {
                    for (ShoppingCart shop : DataHelper.getShopCartList()) {
                        if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
                            shop.setAllItemCheck(true);
                        }
                    }
                }
                setCkeck();
                adapter.notifyDataSetChanged();
                setTotalPrice(); //计算总额
            }

            @Override
            public void toShop(String shop_id) {
                // Opens the shop page for the tapped row's shop, passing its id under the extra
                // key "shop_id".
                Intent intents =new Intent();
                intents.setClass(getActivity(), BusinessInfoActivity.class);
                intents.putExtra("shop_id", shop_id);
                startActivity(intents);
            }

            @Override
            public void delete_cart(int position, String Shop_cart_id) {
                // deleteCart takes the id first and the position second, the reverse of this
                // callback.
                deleteCart(Shop_cart_id, position); //删除购物车商品
            }
        });

        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The only menu entry. onContextItemSelected does not read the item id, so any
                // selected item starts a delete.
                menu.add(0, 0, 0, getResources().getString(R.string.delete));
            }
        });
    }

    //设置全选
    public void setCkeck(){
        // The select-all box ends checked only when no row is unchecked. An empty list also leaves
        // change false, so the box becomes checked.
        boolean change = false;
        for (ShoppingCart shop : DataHelper.getShopCartList()) {
            if (!shop.isCheck()) {
                change = true;
            }
        }
        if(!change){
            check_all.setChecked(true);
        }else{
            check_all.setChecked(false);
        }

    }

    //删除购物车里的商品
    public void deleteCart(final String shop_cart_id , final int position){

        // Only the positive button sends the delete request; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.tv_systemtip));
        builder.setMessage(getActivity().getResources().getString(R.string.delete_ser));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pro.show();

                new Thread(){
                    @Override
                    public void run() {
                        // Only the exact reply "success" removes the row. Any other reply, or
                        // null, sends no message and the row stays.
                        String result  = JsonObject.deleteShopCart(getActivity(),shop_cart_id);
                        pro.dismiss();
                        if(result!=null&&result.equals("success")){
                            // Message 1 removes the row on the UI thread and redraws; position
                            // is the index captured when the dialog opened, so the list must not
                            // change while the request is running.
                            startHandler.obtainMessage(1, position, 0).sendToTarget();
                        }
                    }
                }.start();
                // Closes at once, before the background request finishes.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo menuinfo= (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The menu position counts the list's pull-to-refresh header as row 0, so cart index is
        // position minus one; a long press on the header itself gives -1 and is ignored.
        int position = menuinfo.position;
        if (position < 1) {
            return super.onContextItemSelected(item);
        }
        // 列表首项为下拉刷新头部,需减一
        deleteCart(DataHelper.getShopCartList().get(position-1).getShop_cart_id(),position-1);
        return super.onContextItemSelected(item);
    }

}
