/*
 * Carries one business record: text fields, a boolean favourite flag, a double score with an int
 * count, an image-path array and two nested lists of Evaluation and ShopCategory1 objects. Setters
 * store what they get and getters return it unchanged, handing back the same array and list
 * objects rather than copies. The one derived value is getScores, which narrows the double score
 * to a float. Until set, reference fields are null, the flag is false and the numbers are zero.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

import com.business.entity.Evaluation;
import com.business.entity.ShopCategory1;

public class Business implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * average_point is kept as text, apart from the double score; neither is computed from the
	 * other here.
	 */
	private String average_point;
	private String background_image;
	private String customer_id;
	private String description;
	private String distance;
	/**
	 * This text field is separate from the boolean is_favorite; nothing here keeps the two in
	 * step.
	 */
	private String favorite;
	private String id;
	private String image;
	/**
	 * Stored by reference: changing an element of the passed array after setImages changes what
	 * getImages returns.
	 */
	private String[] images;
	/**
	 * Defaults to false; its accessor is getIs_favorite rather than an is-prefixed name, so code
	 * that looks accessors up by name must use that spelling.
	 */
	private boolean is_favorite;
	private String latitude;
	private String left_symbol;
	private String license;
	private String longitude;
	private String name;
	private String nickname;
	private String price;
	/**
	 * Java serialization writes every non-transient field, so the Evaluation and ShopCategory1
	 * objects in these lists are written too and must be serializable whenever a Business is
	 * serialized.
	 */
	private List<Evaluation> ratings;
	private String ratings_count;
	private String sales_total;
	/**
	 * Defaults to 0.0, so getScores returns 0.0f until setScore runs.
	 */
	private double score;
	/**
	 * An int, kept apart from the text ratings_count and from the size of ratings; nothing here
	 * ties the three together.
	 */
	private int score_number;
	private String service_area;
	private String service_hours;
	private String shop_category_id;
	private String shop_category_image;
	private String shop_category_name;
	private List<ShopCategory1> shop_product_categories;
	private String status;
	private String status_name;
	private String telephone;
	private String view_count;
	private String blocked_reason;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAverage_point() {
		return average_point;
	}

	public void setAverage_point(String average_point) {
		this.average_point = average_point;
	}

	public String getBackground_image() {
		return background_image;
	}

	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	/**
	 * Returns the primitive, so it never yields null, only false until set.
	 */
	public boolean getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLeft_symbol() {
		return left_symbol;
	}

	public void setLeft_symbol(String left_symbol) {
		this.left_symbol = left_symbol;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Returns the stored list itself, or null if setRatings never ran, so callers iterating it
	 * must check for null first.
	 */
	public List<Evaluation> getRatings() {
		return ratings;
	}

	public void setRatings(List<Evaluation> ratings) {
		this.ratings = ratings;
	}

	public String getRatings_count() {
		return ratings_count;
	}

	public void setRatings_count(String ratings_count) {
		this.ratings_count = ratings_count;
	}

	public String getSales_total() {
		return sales_total;
	}

	public void setSales_total(String sales_total) {
		this.sales_total = sales_total;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getScore_number() {
		return score_number;
	}

	public void setScore_number(int score_number) {
		this.score_number = score_number;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getService_hours() {
		return service_hours;
	}

	public void setService_hours(String service_hours) {
		this.service_hours = service_hours;
	}

	public String getShop_category_id() {
		return shop_category_id;
	}

	public void setShop_category_id(String shop_category_id) {
		this.shop_category_id = shop_category_id;
	}

	public String getShop_category_image() {
		return shop_category_image;
	}

	public void setShop_category_image(String shop_category_image) {
		this.shop_category_image = shop_category_image;
	}

	public String getShop_category_name() {
		return shop_category_name;
	}

	public void setShop_category_name(String shop_category_name) {
		this.shop_category_name = shop_category_name;
	}

	public List<ShopCategory1> getShop_product_categories() {
		return shop_product_categories;
	}

	public void setShop_product_categories(List<ShopCategory1> shop_product_categories) {
		this.shop_product_categories = shop_product_categories;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getBlocked_reason() {
		return blocked_reason;
	}

	public void setBlocked_reason(String blocked_reason) {
		this.blocked_reason = blocked_reason;
	}

	/** The score as a float, for rating bars. */
	public float getScores() {
		// The narrowing cast rounds to the nearest float: 4.5 stays exactly 4.5f, a value with
		// more digits than a float holds loses its low digits, and an unset score gives 0.0f.
		return (float) score;
	}
}
