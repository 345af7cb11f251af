/*
 * Holds one order's rating as Java objects: RatDetail carries the shipping score and comment and a
 * list of RatingsBean, and each RatingsBean points to its ProductBean and its Rating_image list.
 * Gson matches JSON keys to field names, so the snake_case field names are the wire format and
 * renaming one silently leaves it unset. Every class here is Serializable, so the whole tree can
 * be written and read with Java serialization, while the device-side urlList is transient and left
 * out of both Gson and serialization.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The rating of one order as getratdetail returns it (parsed by Gson): the shipping rating and
 * comment, and one rating per ordered product.
 */
public class RatDetail implements Serializable {

	/**
	 * Kept fixed so that a serialized copy stays readable after fields are added; changing it
	 * makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A score held as float, unlike rate in RatingsBean, which is text; a missing JSON key leaves
	 * it at 0.
	 */
	private float shipping;
	private String shipping_comment;
	/**
	 * One entry per ordered product; it stays null rather than empty when the JSON has no ratings
	 * key, so callers must check before iterating.
	 */
	private List<RatingsBean> ratings;

	public float getShipping() {
		return shipping;
	}

	public void setShipping(float shipping) {
		this.shipping = shipping;
	}

	public String getShipping_comment() {
		return shipping_comment;
	}

	public void setShipping_comment(String shipping_comment) {
		this.shipping_comment = shipping_comment;
	}

	public List<RatingsBean> getRatings() {
		return ratings;
	}

	public void setRatings(List<RatingsBean> ratings) {
		this.ratings = ratings;
	}

	/**
	 * One product's rating: text fields as read, three float sub-scores, the product it rates and
	 * the images already uploaded for it.
	 */
	public static class RatingsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String order_product_id;
		private String comment;
		private String rate;
		private String anonymous;
		private String quantity;
		/**
		 * The three sub-scores are floats and default to 0 when the JSON omits them.
		 */
		private float product_description;
		private float service_quality;
		private float shipping_service;
		/**
		 * Must stay Serializable, since Java serialization of a RatingsBean fails on any field
		 * whose type is not.
		 */
		private ProductBean product;
		private List<Rating_image> order_product_rating_images;
		/** The images shown and sent: filled on the device from order_product_rating_images. */
		private transient List<ShopImage> urlList;

		public String getOrder_product_id() {
			return order_product_id;
		}

		public void setOrder_product_id(String order_product_id) {
			this.order_product_id = order_product_id;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getAnonymous() {
			return anonymous;
		}

		public void setAnonymous(String anonymous) {
			this.anonymous = anonymous;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public float getProduct_description() {
			return product_description;
		}

		public void setProduct_description(float product_description) {
			this.product_description = product_description;
		}

		public float getService_quality() {
			return service_quality;
		}

		public void setService_quality(float service_quality) {
			this.service_quality = service_quality;
		}

		public float getShipping_service() {
			return shipping_service;
		}

		public void setShipping_service(float shipping_service) {
			this.shipping_service = shipping_service;
		}

		public ProductBean getProduct() {
			return product;
		}

		public void setProduct(ProductBean product) {
			this.product = product;
		}

		public List<Rating_image> getOrder_product_rating_images() {
			return order_product_rating_images;
		}

		public void setOrder_product_rating_images(List<Rating_image> order_product_rating_images) {
			this.order_product_rating_images = order_product_rating_images;
		}

		/**
		 * Null after parsing or deserializing, since the field is transient; only setUrlList fills
		 * it.
		 */
		public List<ShopImage> getUrlList() {
			return urlList;
		}

		public void setUrlList(List<ShopImage> urlList) {
			this.urlList = urlList;
		}
	}

	/**
	 * The rated product as embedded in each rating, with every value, image included, kept as the
	 * text the JSON gives.
	 */
	public static class ProductBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String product_id;
		private String name;
		private String model;
		private String image;

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
