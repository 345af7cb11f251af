package com.hk.renlania.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An activity in the lists, invitations and search results. The invitation fields (joined,
 * inviter_*) are filled only for invitations; total is the list's total count.
 */
public class NearlyActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activity_id;
	private int customer_id;
	private int activity_category_id;
	private String easemob_group_id;
	private String identity;
	private String name;
	private String official;
	private String official_image;
	private String description;
	private String address;
	private double latitude;
	private double longitude;
	private String start_time;
	private String end_time;
	private String approval;
	private String status;
	private String created;
	private String modified;
	private double distance;
	private String activity_customer_count;
	private String activity_category_name;
	private String identity_name;
	private String status_name;
	private Avatar image;
	private NearlyFriends customer;
	private List<ActivityImages> activity_images;
	private List<Activity_customers> customerList;
	private String joined;
	private String inviter_id;
	private String inviter_name;
	private String inviter_avatar_large;
	private String inviter_avatar_middle;
	private String inviter_avatar_small;
	private String total;
	private boolean ifdot;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public int getActivity_category_id() {
		return activity_category_id;
	}

	public void setActivity_category_id(int activity_category_id) {
		this.activity_category_id = activity_category_id;
	}

	public String getEasemob_group_id() {
		return easemob_group_id;
	}

	public void setEasemob_group_id(String easemob_group_id) {
		this.easemob_group_id = easemob_group_id;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getOfficial_image() {
		return official_image;
	}

	public void setOfficial_image(String official_image) {
		this.official_image = official_image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getApproval() {
		return approval;
	}

	public void setApproval(String approval) {
		this.approval = approval;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getActivity_customer_count() {
		return activity_customer_count;
	}

	public void setActivity_customer_count(String activity_customer_count) {
		this.activity_customer_count = activity_customer_count;
	}

	public String getActivity_category_name() {
		return activity_category_name;
	}

	public void setActivity_category_name(String activity_category_name) {
		this.activity_category_name = activity_category_name;
	}

	public String getIdentity_name() {
		return identity_name;
	}

	public void setIdentity_name(String identity_name) {
		this.identity_name = identity_name;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public Avatar getImage() {
		return image;
	}

	public void setImage(Avatar image) {
		this.image = image;
	}

	public NearlyFriends getCustomer() {
		return customer;
	}

	public void setCustomer(NearlyFriends customer) {
		this.customer = customer;
	}

	public List<ActivityImages> getActivity_images() {
		return activity_images;
	}

	public void setActivity_images(List<ActivityImages> activity_images) {
		this.activity_images = activity_images;
	}

	public List<Activity_customers> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<Activity_customers> customerList) {
		this.customerList = customerList;
	}

	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public String getInviter_id() {
		return inviter_id;
	}

	public void setInviter_id(String inviter_id) {
		this.inviter_id = inviter_id;
	}

	public String getInviter_name() {
		return inviter_name;
	}

	public void setInviter_name(String inviter_name) {
		this.inviter_name = inviter_name;
	}

	public String getInviter_avatar_large() {
		return inviter_avatar_large;
	}

	public void setInviter_avatar_large(String inviter_avatar_large) {
		this.inviter_avatar_large = inviter_avatar_large;
	}

	public String getInviter_avatar_middle() {
		return inviter_avatar_middle;
	}

	public void setInviter_avatar_middle(String inviter_avatar_middle) {
		this.inviter_avatar_middle = inviter_avatar_middle;
	}

	public String getInviter_avatar_small() {
		return inviter_avatar_small;
	}

	public void setInviter_avatar_small(String inviter_avatar_small) {
		this.inviter_avatar_small = inviter_avatar_small;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public boolean getIfdot() {
		return ifdot;
	}

	public void setIfdot(boolean ifdot) {
		this.ifdot = ifdot;
	}
}
