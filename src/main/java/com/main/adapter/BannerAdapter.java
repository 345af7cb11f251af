/*
 * Supplies the pages of an image banner carousel and handles taps on them. Each page is an
 * ImageView loaded from the banner's image. If a banner requires login, a tap reaches setOnClick
 * only when the user is logged in; otherwise it shows a dialog that leads to MySetting. setOnClick
 * picks a target by banner type: a web page, a teaching video, an in-app screen named by the host
 * of an app link, or the about page. Video banners with a link start FilmTeach, which fetches the
 * video record in the background and then either opens the player or shows the server's error
 * messages as a toast.
 */
package com.main.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.entity.AppBanner;
import com.business.util.Util;
import com.brivoRa.activity.DonationChildActivity;
import com.example.activity.AboutActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.main.activity.MySetting;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends StaticPagerAdapter {
    private List<AppBanner> bannersList;

    public Context context;
    /**
     * Progress dialog that FilmTeach creates before its request and dismisses when the reply
     * arrives.
     */
    private ProgressDialog pro;

    /**
     * Module name used in the teaching-video URL and passed to Util.toActivity1 when a video
     * banner has no link.
     */
    public String moudle;
    /**
     * Area segment added at the end of the teaching-video URL.
     */
    public String area;

    public BannerAdapter(Context context, List<AppBanner> bannersList, String moudle, String area) {
        this.context = context;
        this.bannersList = bannersList;
        this.moudle = moudle;
        this.area = area;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        GlideUtil.imageLoad(view, bannersList.get(position).getImage());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a login_required value of exactly 1 triggers the login check; any other
                // value opens the target directly.
                if (bannersList.get(position).getLogin_required() == 1) {
                    if (MainApplication.getInstance().getIflogin()) {
                        setOnClick(bannersList, position);
                    } else {
                        //登录
                        setLoginDialog();
                    }
                } else {
                    setOnClick(bannersList, position);
                }

            }
        });
        return view;
    }

    //点击图片
    public void setOnClick(List<AppBanner> bannersList, final int position) {
        // Each banner type fills an intent in its own way; the type comparisons are exact, and a
        // type other than "web", "video", "app" or "default" does nothing.
        Intent intent = new Intent();
        if (bannersList.get(position).getType().equals("web")) {
            intent.setClass(context, WebsActivity.class);
            intent.putExtra("url", bannersList.get(position).getLink());
            context.startActivity(intent);
        } else if (bannersList.get(position).getType().equals("video")) {
            // A video banner with a null or empty link opens the module's teaching videos; otherwise
            // the link is looked up first and the player opens only after the reply.
            if (bannersList.get(position).getLink() != null && !bannersList.get(position).getLink().equals("")) {
                // For example, module "shop", link "12" and area "cn" give Global.teachFilm +
                // "/app/shop/12/cn".
                String filmURl = Global.teachFilm + "/app/" + moudle + "/" + bannersList.get(position).getLink() + "/" + area;
                FilmTeach filmTeach = new FilmTeach();
                filmTeach.execute(filmURl);
            } else {
                Util.toActivity1(context, moudle);
            }

        } else if (bannersList.get(position).getType().equals("app")) {
            try {
                Intent intent1 = new Intent();
                // The link is read as a URI whose host names the target screen and whose query
                // parameter carries the id; for example, host "shop" with shop_id=5 opens
                // BusinessInfoActivity with shop_id "5".
                Uri uri = Uri.parse(bannersList.get(position).getLink());
                if (uri.getHost() != null && uri.getHost().equals("shop")) {
                    intent1.setClass(context, BusinessInfoActivity.class);
                    intent1.putExtra("shop_id", uri.getQueryParameter("shop_id"));//跳转商铺详情
                } else if (uri.getHost() != null && uri.getHost().equals("shopping")) {
                    intent1.setClass(context, CommodityChildActivity.class);
                    intent1.putExtra("id", uri.getQueryParameter("product_id"));//商品详情
                } else if (uri.getHost() != null && uri.getHost().equals("adoption")) {
                    intent1.setClass(context, AdoptionCenterActivity.class);
                    intent1.putExtra("adoption_id", uri.getQueryParameter("adoption_id"));//收养详情
                } else if (uri.getHost() != null && uri.getHost().equals("organization")) {
                    intent1.setClass(context, DonationChildActivity.class);
                    intent1.putExtra("organization_id", uri.getQueryParameter("organization_id"));//公益详情
                } else if (uri.getHost() != null && uri.getHost().equals("activity")) {//活动详情
                    intent1.setClass(context, ActionInforActivity.class);
                    intent1.putExtra("colors_id", 1);
                    // parseInt throws NumberFormatException when activity_id is missing or not
                    // numeric; the catch below absorbs it and nothing opens.
                    intent1.putExtra("activity_id", Integer.parseInt(uri.getQueryParameter("activity_id")));//活动
                } else if (uri.getHost() != null && uri.getHost().equals("video")) {
                    // The video id is everything after the first '=' in the whole link, so
                    // "...video?video_id=42" gives "42"; with no '=', indexOf returns -1 and the
                    // whole link is used.
                    String string = uri.toString();
                    int video_idNUm = string.indexOf("=");
                    String video_id = string.substring(video_idNUm + 1, string.length());
                    intent1.setClass(context, FilmTeachingActivity.class);
                    intent1.putExtra("video_id", video_id);
                }
                // If no host matched, intent1 has no target; any exception from starting it, or
                // from parsing the link above, is absorbed by the catch and the tap has no effect.
                context.startActivity(intent1);
            } catch (Exception e) {
            }

        } else if (bannersList.get(position).getType().equals("default")) {
            // Opens the about page with the fixed id "10" plus the banner's own title and
            // description.
            intent.setClass(context, AboutActivity.class);
            intent.putExtra("id", "10");
            intent.putExtra("title", bannersList.get(position).getTitle());
            intent.putExtra("description", bannersList.get(position).getDescription());
            context.startActivity(intent);
        }
    }

    //登录
    private void setLoginDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context, false);
        builder.setMessage(R.string.Pleaselogin);
        builder.setTitle(R.string.tv_systemtip);
        builder.setPositiveButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MySetting.class);
                // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP brings an
                // existing MySetting forward by clearing the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches one teaching-video record: a progress dialog stays up during the GET, then the JSON
     * reply either opens FilmTeachingActivity or shows the error messages.
     */
    class FilmTeach extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pro = new ProgressDialog(context);
            pro.setMessage(context.getResources().getString(R.string.loading));
            // The dialog cannot be closed by touching outside it, so it stays up until
            // onPostExecute.
            pro.setCanceledOnTouchOutside(false);
            pro.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String teachUrl = strings[0];
            // Runs off the main thread; the reply string is handed to onPostExecute as it is.
            String s = Httpconection.HttpClientGet(context, teachUrl);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before any check, so it closes on every reply, including
            // null, "error" and unparsable ones.
            pro.dismiss();
            super.onPostExecute(s);
            // A null reply or the literal "error" is dropped without any message.
            if (s != null && !s.equals("error")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString returns "true" for both a JSON boolean true and the string "true",
                    // so either form counts as success.
                    if (jsonObject.getString("success").equals("true")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("video_teaching");
                        String video_teaching_id = jsonObject1.getString("video_teaching_id");
                        String title = jsonObject1.getString("title");
                        String description = jsonObject1.getString("description");
                        String video_url = jsonObject1.getString("video_url");
                        Intent intent = new Intent(context, FilmTeachingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("video_id", video_teaching_id);
                        intent.putExtra("url", video_url);
                        intent.putExtra("title", title);
                        intent.putExtra("description", description);
                        context.startActivity(intent);
                    } else {
                        String adsa = "";
                        // The error field may be an object, whose values are joined one per line
                        // in key order, or an array, whose items are joined one per line; for
                        // example, ["a","b"] becomes "a\nb\n" before trimming. A missing error key
                        // throws JSONException, which is caught below.
                        if (jsonObject.get("error") instanceof JSONObject) {
                            JSONObject obj = jsonObject.getJSONObject("error");
                            Iterator localIterator = obj.keys();
                            for (; localIterator.hasNext(); ) {
                                String adsafds = localIterator.next().toString();
                                adsa = adsa + obj.getString(adsafds) + "\n";
                            }
                        } else if (jsonObject.get("error") instanceof JSONArray) {
                            JSONArray array = jsonObject.getJSONArray("error");
                            for (int i = 0; i < array.length(); i++) {
                                adsa = adsa + array.getString(i) + "\n";
                            }
                        }
                        // drop the trailing line break
                        if (adsa.length() > 0) {
                            adsa = adsa.substring(0, adsa.length() - 1);
                        }
                        // If the error is neither an object nor an array, the message stays empty
                        // and an empty string is passed to the toast.
                        ToastUtil.ToastString(adsa);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }
    }
}
