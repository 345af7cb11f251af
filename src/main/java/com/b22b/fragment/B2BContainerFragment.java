/*
 * Hosts the bottom-tab pager of the B2B main screen, where each radio tab maps to a page index in
 * a LazyViewPager whose pages are the root views of BaseController objects. initView builds the
 * controllers and places the product and shop-cart pages at indices 0 and 1. initData then appends
 * the remaining pages according to the application's B2B and login flags, installs the adapter and
 * picks the starting tab, and only after that attaches the radio listener. On each tab change the
 * listener pushes a code into B2BDataHelper, sets the activity's back behaviour and refreshes some
 * controllers before switching pages.
 */
package com.b22b.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.activity.B2BMainActivity;
import com.b22b.base.BaseController;
import com.b22b.controller.B2BMyData;
import com.b22b.controller.B2BMyProducers;
import com.b22b.controller.B2BProduct;
import com.b22b.controller.B2BShopCart;
import com.b22b.controller.HintLogin;
import com.b22b.controller.UnregisteredProducers;
import com.b22b.widget.LazyViewPager;
import com.example.app.MainApplication;
import com.hk.renlania.Preferences;

import java.util.ArrayList;
import java.util.List;

public class B2BContainerFragment extends Fragment {
	/**
	 * Set from getActivity() in onCreate, so the host must be a B2BMainActivity; initView then
	 * passes it to every controller constructor.
	 */
	private B2BMainActivity mActivity;
	private LazyViewPager mContainerPager;     //B2BMainActivity左右滑动的视图
	private RadioGroup mRg;
	private RadioButton mButton_service;
	private RadioButton mButton_shopCar;
	private RadioButton mButton_jiaMeng;
	private RadioButton mButton_myself;//自营
	private RadioButton mButton_myprovider;
	private B2BProduct tabCountryController;
	private B2BMyData mB2BMyData;
	private B2BMyProducers b2BProvider;//我的厂家
	private UnregisteredProducers tabJiaMengController;
	private B2BShopCart mShopCar;
	/**
	 * Page list behind ContainerPager, where the list index is the pager position, so every
	 * tab-to-index mapping in initData, initListener and setPage depends on the order of adds. The
	 * resulting layouts are: logged out gives product, cart, HintLogin; B2B logged in gives
	 * product, cart, my data, my producers; non-B2B logged in gives product, cart, my data,
	 * unregistered producers, my producers.
	 */
	private List<BaseController> mBaseController;
	private Button mButton;
	private View mView;
	
	/**
	 * Target page chosen by the radio listener and applied to the pager at the end of every check
	 * change.
	 */
	private int mCurrentItem = 0;
	/**
	 * Read from the launching intent's "id" extra, defaulting to 0; a value of 1 opens on the
	 * producer or join page when logged in.
	 */
	private int home_id;
	/**
	 * Captured once when the fragment object is built, while the rest of the class re-reads the
	 * flag from MainApplication each time.
	 */
	private boolean isB2b = MainApplication.getInstance().isIfb2b();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because initView hands mActivity to every controller it
		// creates.
		mActivity = (B2BMainActivity) getActivity();
		home_id = getActivity().getIntent().getIntExtra("id", 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so a fresh view and fresh controllers are created on every
		// onCreateView.
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.container_fragment,null);
		// initView must run first, because initData appends to mBaseController and toggles buttons
		// that initView looks up.
		initView(mView);
        initData();
		return mView;
	}

	private void initData() {
		Log.e("B2BContainerFragment","是否有B2B == " +MainApplication.getInstance().isIfb2b()+"登录状态 == " + MainApplication.getInstance().getIflogin());

		// The three branches split on the (B2B, logged in) pair; when logged out, a single
		// HintLogin page lands at index 2 whatever the B2B flag is.
		if (MainApplication.getInstance().isIfb2b()&& MainApplication.getInstance().getIflogin()){
			mBaseController.add(mB2BMyData);
			mButton_jiaMeng.setVisibility(View.GONE);
			mButton_myprovider.setVisibility(View.VISIBLE);
			mBaseController.add(b2BProvider);
			Log.e("B2BContainerFragment","我的厂家");
		}else if (!MainApplication.getInstance().isIfb2b()&& MainApplication.getInstance().getIflogin()){
			mButton_jiaMeng.setVisibility(View.VISIBLE);
			mButton_myprovider.setVisibility(View.GONE);
			mBaseController.add(mB2BMyData);
			mBaseController.add(tabJiaMengController);
			mBaseController.add(b2BProvider);
			Log.e("B2BContainerFragment","加盟");
		}else{
			mButton_jiaMeng.setVisibility(View.VISIBLE);
			mButton_myprovider.setVisibility(View.GONE);
			mBaseController.add(new HintLogin(mActivity));
			Log.e("B2BContainerFragment","加盟");
		}
		// Set only after the list is complete, so getCount reports the final page count.
		mContainerPager.setAdapter(new ContainerPager());
		// Example: a B2B user arriving with id 1 gets rb_my_provider checked and page 3, which is
		// my producers, while a non-B2B user gets rb_jiameng and page 3, which is unregistered
		// producers.
		if (home_id == 1&&MainApplication.getInstance().getIflogin()==true) {
			if (MainApplication.getInstance().isIfb2b()){
				mRg.check(R.id.rb_my_provider);
			}else {
				mRg.check(R.id.rb_jiameng);
			}
			mContainerPager.setCurrentItem(3, false);
		}else {
			// The pager already starts at page 0, so this only syncs the radio state.
			mRg.check(R.id.rb_service);
		}
		// Attached after the initial check calls, so those calls do not run the listener's refresh
		// or setHitBackHome code.
		initListener();
	}

	private void initView(View view) {
		mContainerPager = (LazyViewPager) view.findViewById(R.id.container_viewpager); 
		mRg =  (RadioGroup)view.findViewById(R.id.container_rg);
		mButton_service = (RadioButton)view.findViewById(R.id.rb_service);
		mButton_shopCar = (RadioButton) view.findViewById(R.id.rb_shopcar);
		mButton_jiaMeng = (RadioButton) view.findViewById(R.id.rb_jiameng);
		mButton_myself = (RadioButton) view.findViewById(R.id.rb_myself);
		mButton_myprovider = (RadioButton) view.findViewById(R.id.rb_my_provider);
		mBaseController = new ArrayList<>();
		tabCountryController = new B2BProduct(mActivity);
		mShopCar = new B2BShopCart(mActivity);
		tabJiaMengController = new UnregisteredProducers(mActivity);
		mB2BMyData = new B2BMyData(mActivity);
		b2BProvider = new B2BMyProducers(mActivity);
		mBaseController.add(tabCountryController);
		mBaseController.add(mShopCar);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the stored shop-area preference when this container is destroyed.
		Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The voucher scanner is started from the my-producer page, so a result that arrives while
		// that page is shown is its scan; every other result goes to the unregistered-producers
		// page, whether or not it was added to the pager.
		if (mContainerPager.getAdapter() != null && mBaseController.get(mContainerPager.getCurrentItem()) == b2BProvider) {
			b2BProvider.getResult(requestCode, resultCode, data);
		} else {
			tabJiaMengController.getResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Pages are the controllers' own root views, which stay alive in mBaseController. Destroying a
	 * page only detaches its view, and instantiating it again re-adds that same view and reruns
	 * the controller's initData.
	 */
	public class ContainerPager extends PagerAdapter {
		@Override
		public int getCount() {
			return mBaseController == null ? 0 : mBaseController.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseController baseController = mBaseController.get(position);
			View view = baseController.mRootView;
			// Runs every time the pager instantiates this position, not only the first time.
			baseController.initData();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public void initListener() {
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				  case R.id.rb_service:
					  ((B2BMainActivity) getActivity()).isBack(true);
					  mCurrentItem = 0;
					  B2BDataHelper.getJsonInstance().setHitBackHome(0);
					  break;
				  case R.id.rb_shopcar:
					  ((B2BMainActivity) getActivity()).isBack(true);
					  mCurrentItem = 1;
					  B2BDataHelper.getJsonInstance().setHitBackHome(1);
					  RefreshShoppingCar();
					  break;
				  // When logged in this selects page 3, which is unregistered producers in the
				  // non-B2B layout; when logged out it shows the HintLogin page at index 2.
				  case R.id.rb_jiameng:
					  if (MainApplication.getInstance().getIflogin()) {
						  //加盟
						  ((B2BMainActivity) getActivity()).isBack(false);
						  B2BDataHelper.getJsonInstance().setHitBackHome(2);
						  mCurrentItem = 3;
					  }else {
						//加盟
						  mCurrentItem = 2;
						  ((B2BMainActivity) getActivity()).isBack(true);
						  B2BDataHelper.getJsonInstance().setHitBackHome(5);
					  }
					  break;
				  case R.id.rb_myself:
					  ((B2BMainActivity) getActivity()).isBack(true);
					  //自营
					  if (MainApplication.getInstance().getIflogin()) {
						  // Page 2 is my data when logged in and the HintLogin page otherwise; the
						  // count refresh runs only when logged in.
						  mCurrentItem = 2;
						  B2BDataHelper.getJsonInstance().setHitBackHome(3);
						  RefreshmB2BMyData();
					  }else {
						  mCurrentItem = 2;
						  B2BDataHelper.getJsonInstance().setHitBackHome(4);
					  }
					
					  break;
				  case R.id.rb_my_provider:
					  // The non-B2B logged-in layout has the extra unregistered-producers page at
					  // 3, which pushes my producers to 4; in the B2B layout it sits at 3.
					  mCurrentItem = (!MainApplication.getInstance().isIfb2b() && MainApplication.getInstance().getIflogin()) ? 4 : 3;
					  ((B2BMainActivity) getActivity()).isBack(true);
					  B2BDataHelper.getJsonInstance().setHitBackHome(5);
					  //我的厂家
					  RefreshmB2BMyProduct();
					  break;
				  }
				 // Animation is off, so the page switches at once.
				 mContainerPager.setCurrentItem(mCurrentItem, false);
			}
		});
	}

	public void RefreshmB2BMyData(){
		mB2BMyData.getKindOfCounts();
	}
	public void RefreshShoppingCar(){
		mShopCar.Loading();
	}
	public void RefreshmB2BMyProduct(){
		b2BProvider.getProductKindsOfStatusCounts();
	}


	/**
	 * Swaps the join tab for the my-producer tab and jumps to page 4, which is my producers in the
	 * five-page non-B2B logged-in layout.
	 */
	public void setPage() {
			mButton_jiaMeng.setText(getActivity().getResources().getString(R.string.b2b_mychangjia));
			mButton_jiaMeng.setVisibility(View.GONE);
			mButton_myprovider.setVisibility(View.VISIBLE);
			mContainerPager.setCurrentItem(4, false);
	}
}
