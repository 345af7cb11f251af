/*
 * Shows the details of one donation organization. newInstance stores a DonationChild in the
 * arguments; onCreateView reads it back, and initView fills the text rows, loads the license image
 * and decides whether the embedded web view plays a video. MainApplication's isPing picks the
 * video source: the YouTube link when it returns true, the video_cn link otherwise. The chosen URL
 * is kept in videoURL, which the chrome client passes to AgenciesFilmTeachingActivity on
 * fullscreen and reloads when fullscreen ends. Clicks on the phone, license and Facebook rows open
 * the dialer, PhotoActivity or FacebookActivity, and the web view is reloaded on pause and
 * destroyed on destroy.
 */
package com.brivoRa.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.AgenciesFilmTeachingActivity;
import com.brivoRa.activity.FacebookActivity;
import com.brivoRa.bean.DonationChild;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.view.TagUtils;
import com.hk.renlania.activity.PhotoActivity;

/**
 * 机构详情页面
 *
 */
public class AgenciesDetailFragment extends Fragment implements View.OnClickListener{
	/**
	 * Inflated only while null, so a later onCreateView call returns the same root view and runs
	 * initView on it again.
	 */
	private View view;
	private DonationChild child;
	private TextView tv_donation_child_num,tv_donation_child_total;//捐献的ape币和产品总量
	private TextView tv_donation_child_ape;//机构捐献的ape币
	private TextView tv_donation_child_create_time;
	private TextView tv_donation_child_pet_num;
	private TextView tv_donation_child_phone;
	private TextView tv_donation_child_address;
	private TextView tv_donation_child_person_name;
	private TextView tv_donation_child_license;
	private TextView tv_donation_child_email;
	private TextView tv_donation_child_facebook;
	private TextView tv_description;
	private LinearLayout ll_know_more;
	private LinearLayout ll_paizhao;
	private LinearLayout ll_facebook;
	private LinearLayout ll_description;
	private LinearLayout scroll;
	private ImageView iv_paizhao;
	private String organization_id;//机构id
	private boolean isPrepared;
	private boolean ifload = true;
	private String videoURL;
	private boolean flag=false;
	private WebView web_view;
	private WebChromeClient.CustomViewCallback mCallBack;
	private FrameLayout videoLayout;
	/**
	  * 创建带机构数据的实例
	  */
	 public static AgenciesDetailFragment newInstance(DonationChild child) {
	        // The child is stored under the key "value", which onCreateView reads back, so
	        // DonationChild has to be Serializable.
	        AgenciesDetailFragment fragmentFirst = new AgenciesDetailFragment();
	        Bundle args = new Bundle();
	        args.putSerializable("value", child);
	        fragmentFirst.setArguments(args);
	        return fragmentFirst;
	 }
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (view == null) {			
			view = inflater.inflate(R.layout.fragment_agencies_detail, null);
		}
		Bundle args = getArguments();
        // Without arguments initView is skipped and the layout comes back unfilled.
        // organization_id comes from the host activity's intent, not from these arguments.
        if (args != null) {
        	child = (DonationChild) args.getSerializable("value");
        	organization_id = getActivity().getIntent().getStringExtra("organization_id");
        	initView();
        }
		return view;
	}
	 
	 
	 private void initView(){
		 scroll = (LinearLayout) view.findViewById(R.id.scroll); 
		 videoLayout = (FrameLayout) view.findViewById(R.id.videoLayout);
		 web_view = (WebView) view.findViewById(R.id.web_view);
		 String youtubeURL = this.child.getYoutube();
		 String video_cn_URL = this.child.getVideo_cn();
		 // A URL counts as missing when it equals the empty string or the text "null". The web
		 // view is hidden and not set up only when both URLs are missing.
		 if((youtubeURL.equals("") || youtubeURL.equals("null") || youtubeURL.equals(null)) && (video_cn_URL.equals("") || video_cn_URL.equals("null") || video_cn_URL.equals(null))){
			if(web_view!=null){
				web_view.setVisibility(View.GONE);
			}
		 }else {
			 if(web_view!=null){
				 web_view.setVisibility(View.VISIBLE);
			 }
			 initWebView();
			 // isPing picks one source. For example, with youtube empty, video_cn set and isPing
			 // true, videoURL becomes "" and the view is hidden, but loadUrl below still runs.
			 if(MainApplication.getInstance().isPing()){
				 videoURL=youtubeURL;
				 if(!(youtubeURL.equals("") || youtubeURL.equals("null") || youtubeURL.equals(null))){
					 if(web_view!=null){
						 web_view.setVisibility(View.VISIBLE);
					 }
				 }else{
					 if(web_view!=null){
						 web_view.setVisibility(View.GONE);
					 }
				 }
			 }else{
				 videoURL=video_cn_URL;
				 if(!(video_cn_URL.equals("") || video_cn_URL.equals("null") || video_cn_URL.equals(null))){
					 if(web_view!=null){
						 web_view.setVisibility(View.VISIBLE);
					 }
				 }else{
					 if(web_view!=null){
						 web_view.setVisibility(View.GONE);
					 }
				 }
			 }
			 // Hardware layer for the video surface. The URL is loaded even when a branch above
			 // hid the view.
			 web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			 web_view.loadUrl(videoURL);
			 web_view.addJavascriptInterface( new JsObject(), "onClick");
		 }
		 view.findViewById(R.id.ll_phone).setOnClickListener(this);
		 ll_know_more = (LinearLayout) view.findViewById(R.id.ll_know_more);
		 ll_paizhao = (LinearLayout) view.findViewById(R.id.ll_paizhao);
		 ll_facebook = (LinearLayout) view.findViewById(R.id.ll_facebook);
		 ll_description = (LinearLayout) view.findViewById(R.id.ll_description);
		 ll_know_more.setOnClickListener(this); 
		 ll_paizhao.setOnClickListener(this); 
		 ll_facebook.setOnClickListener(this); 
		 
		 tv_donation_child_num = (TextView) view.findViewById(R.id.tv_donation_child_num);
		 tv_donation_child_total = (TextView) view.findViewById(R.id.tv_donation_child_total);
		 
		 tv_donation_child_ape = (TextView) view.findViewById(R.id.tv_donation_child_ape);
		 tv_donation_child_create_time = (TextView) view.findViewById(R.id.tv_donation_child_create_time);
		 tv_donation_child_pet_num = (TextView) view.findViewById(R.id.tv_donation_child_pet_num);
		 tv_donation_child_phone = (TextView) view.findViewById(R.id.tv_donation_child_phone);
		 tv_donation_child_address = (TextView) view.findViewById(R.id.tv_donation_child_address);
		 tv_donation_child_person_name = (TextView) view.findViewById(R.id.tv_donation_child_person_name);
		 tv_donation_child_license = (TextView) view.findViewById(R.id.tv_donation_child_license);
		 tv_donation_child_email = (TextView) view.findViewById(R.id.tv_donation_child_email);
		 tv_description = (TextView) view.findViewById(R.id.tv_description);
		 tv_donation_child_facebook = (TextView) view.findViewById(R.id.tv_donation_child_facebook);
		 iv_paizhao = (ImageView) view.findViewById(R.id.iv_paizhao);
		 tv_donation_child_address.setText(child.getAddress());
		 tv_donation_child_create_time.setText(child.getSince());
		 tv_donation_child_license.setText(child.getLicense());
		 tv_donation_child_person_name.setText(child.getContacts());
		 tv_donation_child_pet_num.setText(child.getPet_num());
		 // The phone row shows getServices, the same value onClick dials.
		 tv_donation_child_phone.setText(child.getServices());
		 GlideUtil.imageLoad(iv_paizhao, child.getLicense_image());
		 // A missing description (empty or "null") hides its whole row, while a missing email or
		 // Facebook name only blanks its text.
		 if(!(child.getDescription().equals("") || child.getDescription().equals("null") || child.getDescription().equals(null))){
			 tv_description.setText(child.getDescription());
		 }else{
			 ll_description.setVisibility(View.GONE);
		 }
		 if(!(child.getEmail().equals("") || child.getEmail().equals("null") || child.getEmail().equals(null))){
			 tv_donation_child_email.setText(child.getEmail());
		 }else{
			 tv_donation_child_email.setText("");
		 }
		 if(!(child.getFacebook_name().equals("") || child.getFacebook_name().equals(null) || child.getFacebook_name().equals("null"))){
			 tv_donation_child_facebook.setText(child.getFacebook_name());
		 }else{
			 tv_donation_child_facebook.setText("");
		 }
		 // A missing donate, price or product count shows as 0. Amounts get the dollars string as
		 // a prefix and the count gets the packagee string as a suffix, so price "120" shows as
		 // dollars followed by "120".
		 if(child.getDonate().equals("null") || child.getDonate().equals("") || child.getDonate().equals(null)){
			 tv_donation_child_ape.setText(getString(R.string.dollars) + "0");
		 }else {
			 tv_donation_child_ape.setText(getString(R.string.dollars) +child.getDonate());
		}
		 if(child.getPrice().equals("null") || child.getPrice().equals("")  || child.getPrice().equals(null)){
			 tv_donation_child_total.setText(getString(R.string.dollars)+"0");
		 }else{
			 tv_donation_child_total.setText(getString(R.string.dollars)+child.getPrice());
		 }
		 if(child.getProduct_number().equals("null") || child.getProduct_number().equals("") || child.getProduct_number().equals(null)){
			 tv_donation_child_num.setText("0" + getString(R.string.packagee));
		 }else{
			 tv_donation_child_num.setText(child.getProduct_number() + getString(R.string.packagee));
		 }
		
	 }
	
	/**
	 * Turns on JavaScript and turns off zoom, then installs the clients that inject the TagUtils
	 * script and handle fullscreen requests.
	 */
	private void initWebView(){
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setSupportZoom(false);
		web_view.setWebChromeClient(new CustomWebViewChromeClient());
		web_view.setWebViewClient(new CustomWebViewClient());
		web_view.addJavascriptInterface( new JsObject(), "onClick");
	}
	
	
	private class CustomWebViewClient extends WebViewClient{
       @Override
        public void onPageFinished(WebView view, String url) {
           super.onPageFinished(view, url);          
           // After every page finishes loading, the string TagUtils builds for that URL is loaded
           // into the same view.
           String js = TagUtils.getJs(url);   
           view.loadUrl(js);       
           
        }       
    }
	
	private class JsObject{
		@JavascriptInterface
		public void fullscreen(){
			
		}
	}
	/**
	 * 全屏播放时跳转到视频页面
	 */
	private class CustomWebViewChromeClient extends WebChromeClient{
		@Override
	    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// A fullscreen request opens AgenciesFilmTeachingActivity with the current videoURL
			// instead of showing the given view inside this fragment.
			Intent intent =new Intent(getActivity(),AgenciesFilmTeachingActivity.class);
			intent.putExtra("videoURL", videoURL);
			startActivity(intent);
			super.onShowCustomView(view, callback);
		}
		
		@Override  
	    public void onHideCustomView() {  
			// Reloading videoURL resets the embedded page once fullscreen ends.
			web_view.loadUrl(videoURL);
	        super.onHideCustomView();
	    }  

	}
	@Override
	public void onPause() {
		super.onPause();
		// Reloading the page on pause drops the player's current state.
		web_view.reload();
	}
	/**
	 * 销毁当前页面
	 */
	@Override
	public void onDestroy() {
		Log.e("onDestroy: ", "------");
		// destroy releases the WebView, and nulling the field keeps later code in this fragment
		// from touching the released view.
		if(web_view!=null){
			web_view.destroy();
			web_view=null;
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		// This intent is shared by the license and Facebook branches; the phone branch builds its
		// own ACTION_DIAL intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_phone:
			Intent phone_intent = new Intent(Intent.ACTION_DIAL);
			// Dials the same services value shown in the phone row, for example "tel:" + "555".
			// ACTION_DIAL only opens the dialer and does not place the call.
			Uri data = Uri.parse("tel:" + child.getServices());
			phone_intent.setData(data);
			startActivity(phone_intent);
			break;	
		case R.id.ll_paizhao:
			// PhotoActivity receives a one-element array under "images", placed inside the "pets"
			// bundle, together with ID "0".
			String[] photos = new String[]{child.getLicense_image()};
			intent.setClass(getActivity(), PhotoActivity.class);
			Bundle data_Image = new Bundle();
			data_Image.putSerializable("images", photos);
			intent.putExtra("pets", data_Image);
			intent.putExtra("ID", "0");
			startActivity(intent);
			break;	
		case R.id.ll_facebook:
			// The Facebook page opens only when the URL is neither empty nor "null"; otherwise the
			// click does nothing.
			if(!(child.getFacebook_url().equals("") || child.getFacebook_url().equals(null) || child.getFacebook_url().equals("null"))){
				intent.setClass(getActivity(), FacebookActivity.class);
				intent.putExtra("facebookURL", child.getFacebook_url());
				startActivity(intent);
			}
			
			break;	
		default:
			break;
		}
		
	}
}
