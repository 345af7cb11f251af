package stubserver;

import java.util.List;

import static stubserver.Store.map;
import static stubserver.Store.now;

/** The seed, all in one place: the few records the lists start with. */
final class Seed {
    private Seed() {
    }

    /** img: the address of the placeholder picture (Uploads.PLACEHOLDER) that seeded records show. */
    static void load(Store db, String img) {
        // tables whose id field is not <singular>_id
        db.t("sessions", "session");
        db.t("tokens", "access_token");
        db.t("banners", "app_banner_id");
        db.t("refunds", "refund_order_id");
        db.t("payout_accounts", "customer_account_id");
        db.t("information", "information_id");
        db.t("b2b_producers", "b2b_id");
        db.t("ratings", "order_product_rating_id");
        db.t("uploads", "upload_id");

        // one merchant account owns the seeded shops, producer and agent (it can log in: merchant@app.example / merchant)
        db.t("customers").add(map("customer_id", "100", "firstname", "Mia", "lastname", "Chan", "nickname", "Merchant Mia",
                "email", "merchant@app.example", "telephone", "61234567", "country_code", "852", "password", "merchant", "fax", "",
                "sex", "female", "birthday", "1990-01-01", "signature", "", "address_id", "0", "avatar_large", "", "avatar_middle", "",
                "avatar_small", "", "shopping_area", "HK", "easemob_password", "merchant01", "date_added", now()));
        db.t("versions").add(map("version", "0.0.0", "requirement", "should_be", "remarks", "First release", "url", "http://127.0.0.1/"));

        for (String[] c : new String[][]{{"86", "China"}, {"852", "Hong Kong"}, {"853", "Macao"}, {"886", "Taiwan"}, {"1", "United States"}})
            db.t("country_codes").add(map("country_code", c[0], "name", c[1]));
        db.t("countries").add(map("country_id", "44", "name", "China", "iso_code_2", "CN", "iso_code_3", "CHN"));
        db.t("countries").add(map("country_id", "96", "name", "Hong Kong", "iso_code_2", "HK", "iso_code_3", "HKG"));
        db.t("zones").add(map("zone_id", "708", "country_id", "44", "parent_id", "0", "name", "Guangdong", "code", "GD"));
        db.t("zones").add(map("zone_id", "709", "country_id", "44", "parent_id", "0", "name", "Shanghai", "code", "SH"));
        db.t("zones").add(map("zone_id", "1480", "country_id", "96", "parent_id", "0", "name", "Kowloon", "code", "KL"));
        db.t("shopping_areas").add(map("shopping_area", "CN", "country_id", "44", "shopping_area_name", "China"));
        db.t("shopping_areas").add(map("shopping_area", "HK", "country_id", "96", "shopping_area_name", "Hong Kong"));
        db.t("shopping_areas").add(map("shopping_area", "MO", "country_id", "125", "shopping_area_name", "Macao"));
        db.t("currencies").add(map("code", "CNY", "title", "Yuan", "symbol_left", "¥", "symbol_right", "", "value", "1.0"));
        db.t("currencies").add(map("code", "HKD", "title", "Hong Kong Dollar", "symbol_left", "HK$", "symbol_right", "", "value", "1.08"));
        db.t("languages").add(map("code", "zh_CN", "name", "简体中文"));
        db.t("languages").add(map("code", "zh_TW", "name", "繁體中文"));
        db.t("languages").add(map("code", "en", "name", "English"));
        String[][] info = {{"3", "Privacy policy"}, {"6", "Delivery"}, {"7", "Returns"}, {"8", "Contact us"}, {"10", "Points rules"},
                {"14", "Withdrawal rules"}};
        for (String[] x : info) db.t("information").add(map("information_id", x[0], "title", x[1], "description", "<p>" + x[1] + "</p>"));
        db.t("information").add(map("information_id", "4", "title", "About us", "description", "<p>A pet lifestyle community.</p>"));
        db.t("information").add(map("information_id", "5", "title", "Terms of use", "description", "<p>Terms of use.</p>"));
        db.t("information").add(map("information_id", "12", "title", "About the charity programme", "description", "<p>Donate goods to animal rescues.</p>"));
        db.t("information").add(map("information_id", "11", "title", "Agency terms", "description", "<p>Terms for agencies.</p>"));

        String[][] pages = {{"help/shopping/shopping-help.php", "Shopping help", "<p>Pick products, put them in the cart, check out.</p>"},
                {"help/shop/buy-help.php", "Buying services", "<p>Buy a voucher, show its code at the shop.</p>"},
                {"help/shop/shop-help.php", "Shop help", "<p>Open a shop and publish services.</p>"},
                {"help/shopping/cross-border-process.php", "Cross-border shopping", "<p>Cross-border orders are declared at customs.</p>"},
                {"event/app_share/partner", "Partner programme", "<p>Invite friends and earn points.</p>"},
                {"account/signup", "Become a vendor", "<p>Sell on the shop, or deliver its orders as a courier: leave your company, contact and telephone, we call you back.</p>"},
                {"admin", "Agents' entrance", "<p>Agents sign in here to manage their products and orders.</p>"}};
        for (String[] p : pages) db.t("pages").add(map("path", p[0], "title", p[1], "body", p[2]));

        String[][] modules = {{"shopping", "Shopping"}, {"deliver_directly", "Direct delivery"}, {"shop", "Local shops"},
                {"b2b", "B2B"}, {"purchasing_agent", "Purchase agent"}, {"outgoing", "Outgoing"}, {"charity", "Charity"},
                {"activity", "Activities"}, {"adoption", "Adoption"}};
        for (String[] m : modules) {
            db.t("modules").add(map("module", m[0], "module_name", m[1], "image", img, "num", "0",
                    "multiple_language", map("zh_CN", m[1], "zh_TW", m[1], "en", m[1])));
            // the charity notices come as module "organization" (Home counts the charity badge from them)
            db.t("push_modules").add(map("module", m[0].equals("charity") ? "organization" : m[0], "module_name", m[1], "read_image", "", "unread_image", ""));
        }
        for (String mod : new String[]{"index", "shopping", "adoption", "shop", "organization", "b2b", "purchasing_agent", "activity", "outgoing"})
            db.t("banners").add(map("module", mod, "position", "top", "title", mod, "image", img, "link", "", "type", mod.equals("shopping") ? "video" : "none",
                    "position_value", "", "deadline", "2099-12-31 00:00:00", "start_time", "2020-01-01 00:00:00", "status", "1",
                    "login_required", 0, "width", 750, "height", 300, "description", mod + " banner"));

        db.t("order_status_groups").add(map("name", "paid", "ids", List.of(ShopRoutes.PAID)));
        db.t("order_status_groups").add(map("name", "pending_delivery", "ids", List.of(ShopRoutes.PAID)));
        db.t("order_status_groups").add(map("name", "pending_receipt", "ids", List.of(ShopRoutes.SHIPPED)));
        db.t("order_status_groups").add(map("name", "pending_rating", "ids", List.of(ShopRoutes.COMPLETE)));
        db.t("order_status_groups").add(map("name", "rated", "ids", List.of(ShopRoutes.RATED)));
        db.t("order_status_groups").add(map("name", "pending_payment", "ids", List.of(ShopRoutes.PENDING)));
        for (String[] p : new String[][]{{"alipay", "Alipay"}, {"wechat", "WeChat Pay"}, {"pingpp_alipay", "Alipay (Ping++)"}})
            db.t("payment_methods").add(map("payment_code", p[0], "name", p[1], "logo", "", "sort_order", "1"));
        for (String reason : new String[]{"Ordered by mistake", "Found a better price", "Other"})
            db.t("refund_categories").add(map("name", reason));
        // points withdrawals: the payout methods, and the banks a card can be of (by area)
        db.t("payout_methods", "method").add(map("method", "alipay", "method_name", "Alipay", "method_image", "",
                "method_commit", "Withdraw to an Alipay account", "method_charge", "0"));
        db.t("payout_methods", "method").add(map("method", "bank_transfer", "method_name", "Bank card", "method_image", "",
                "method_commit", "Withdraw to a bank card", "method_charge", "0"));
        db.t("bank_areas").add(map("bank_area_id", "1", "name", "Hong Kong"));
        db.t("banks").add(map("bank_id", "1", "bank_area_id", "1", "name", "Harbour Bank"));
        db.t("banks").add(map("bank_id", "2", "bank_area_id", "1", "name", "Peak Savings Bank"));

        // shop: categories, manufacturers, vendors, products
        db.t("categories").add(map("category_id", "1", "parent_id", "0", "name", "Dog", "image", img, "price_categories", "vendor_price", "introduction", "For dogs", "description", "<p>Everything for dogs</p>"));
        db.t("categories").add(map("category_id", "2", "parent_id", "0", "name", "Cat", "image", img, "price_categories", "vendor_price", "introduction", "For cats", "description", "<p>Everything for cats</p>"));
        db.t("categories").add(map("category_id", "11", "parent_id", "1", "name", "Dog food", "image", img, "price_categories", "0", "introduction", "Dry and wet food", "description", "<p>Dog food</p>"));
        db.t("categories").add(map("category_id", "12", "parent_id", "1", "name", "Dog toys", "image", img, "price_categories", "0", "introduction", "Balls and ropes", "description", "<p>Dog toys</p>"));
        db.t("categories").add(map("category_id", "21", "parent_id", "2", "name", "Cat litter", "image", img, "price_categories", "0", "introduction", "Litter", "description", "<p>Cat litter</p>"));
        db.t("manufacturer_categories").add(map("manufacturer_category_id", "1", "name", "Brands", "thumb", ""));
        db.t("manufacturers").add(map("manufacturer_id", "5", "manufacturer_category_id", "1", "name", "Happy Paws", "thumb", ""));
        db.t("manufacturers").add(map("manufacturer_id", "6", "manufacturer_category_id", "1", "name", "Purr Co", "thumb", ""));
        db.t("vendors").add(map("vendor_id", "1", "company", "Self-run store", "firstname", "Store", "lastname", "", "email", "store@app.example",
                "third_party", "0", "tax_rate", "0", "shipping", "10", "free_shipping_over", "99", "declare_customs_status", "0", "image", img, "customer_ids", List.of("100")));
        db.t("vendors").add(map("vendor_id", "2", "company", "Harbour Pets HK", "firstname", "Harbour", "lastname", "Pets", "email", "hk@app.example",
                "third_party", "1", "tax_rate", "0.119", "shipping", "15", "free_shipping_over", "0", "declare_customs_status", "1", "image", img, "customer_ids", List.of()));
        product(db, "1", "Chicken dog food 2kg", "DF-2", "5", "Happy Paws", "1", List.of("1", "11"), "89.00", "79.00", 50, "2");
        product(db, "2", "Beef dog food 5kg", "DF-5", "5", "Happy Paws", "1", List.of("1", "11"), "199.00", "0", 20, "5");
        product(db, "3", "Clumping cat litter 10L", "CL-10", "6", "Purr Co", "2", List.of("2", "21"), "45.00", "0", 100, "6");
        product(db, "4", "Cat tunnel toy", "CT-1", "6", "Purr Co", "2", List.of("2"), "32.50", "0", 8, "0.4");
        for (java.util.Map<String, Object> p : db.t("products").all()) p.put("image", img);
        // what other shops ask for the same product (the product page's price comparison)
        db.t("product_compares").add(map("product_id", "1", "shop_name", "Paw Mart", "price", "HK$85.00", "url", "https://pawmart.example/dog-food-2kg",
                "type", "other", "compare_product_id", "", "last_modified_time", "2026-12-01 10:00:00"));
        db.t("product_compares").add(map("product_id", "1", "shop_name", "Pet Depot", "price", "HK$92.00", "url", "https://petdepot.example/dog-food",
                "type", "other", "compare_product_id", "", "last_modified_time", "2026-12-02 10:00:00"));
        // where returned goods are sent (shop refunds), and the teaching videos (one page an area)
        db.t("vendors").get("1").putAll(map("return_recipient", "Store Returns", "return_telephone", "21110000", "return_address", "3 Canton Road, Kowloon"));
        db.t("vendors").get("2").putAll(map("return_recipient", "Harbour Pets Returns", "return_telephone", "21112222", "return_address", "8 Harbour Road, Wan Chai"));
        db.t("video_categories", "category_id").add(map("name", "Shopping", "module", "shopping", "icon", ""));
        db.t("video_categories", "category_id").add(map("name", "Adoption", "module", "adoption", "icon", ""));
        db.t("videos", "video_teaching_id").add(map("category_id", "1", "module", "shopping", "title", "Placing an order",
                "description", "From the cart to payment", "video_url_hk", "https://video.example/hk/order.mp4", "video_url_cn", "https://video.example/cn/order.mp4"));
        db.t("videos", "video_teaching_id").add(map("category_id", "1", "module", "shopping", "title", "Asking for a refund",
                "description", "Returns and refunds of an order", "video_url_hk", "https://video.example/hk/refund.mp4", "video_url_cn", "https://video.example/cn/refund.mp4"));

        // other modules
        db.t("shop_categories").add(map("shop_category_id", "1", "name", "Grooming", "image", img));
        db.t("shop_categories").add(map("shop_category_id", "2", "name", "Pet hospital", "image", img));
        db.t("shops").add(map("name", "Clean Paws Grooming", "shop_category_id", "1", "image", img, "address", "1 Nathan Road", "telephone", "21234567",
                "status", "online", "latitude", "22.30", "longitude", "114.17", "customer_id", "100", "score", "0", "description", "Grooming for dogs and cats"));
        db.t("shops").add(map("name", "City Pet Clinic", "shop_category_id", "2", "image", img, "address", "8 Queen's Road", "telephone", "21234568",
                "status", "online", "latitude", "22.28", "longitude", "114.16", "customer_id", "0", "score", "0", "description", "Vets open every day"));
        db.t("shop_products").add(map("shop_id", "1", "customer_id", "100", "name", "Dog bath and trim", "description", "Bath, dry and trim",
                "expired", "2099-12-31", "status", "online", "image", map("large", img, "middle", img, "small", img), "images", List.of(),
                "attributes", List.of(map("shop_product_attribute_id", "1", "name", "Small dog", "price", "120.00"),
                        map("shop_product_attribute_id", "2", "name", "Large dog", "price", "220.00"))));
        db.t("shop_products").add(map("shop_id", "2", "customer_id", "0", "name", "Vaccination", "description", "Yearly vaccination",
                "expired", "2099-12-31", "status", "online", "image", map("large", img, "middle", img, "small", img), "images", List.of(),
                "attributes", List.of(map("shop_product_attribute_id", "3", "name", "Dog or cat", "price", "300.00"))));
        db.t("pet_categories").add(map("pet_category_id", "1", "name", "Dog"));
        db.t("pet_categories").add(map("pet_category_id", "2", "name", "Cat"));
        db.t("pet_breeds").add(map("pet_breed_id", "1", "pet_category_id", "1", "name", "Mixed breed"));
        db.t("pet_breeds").add(map("pet_breed_id", "2", "pet_category_id", "2", "name", "Domestic shorthair"));
        db.t("adoptions").add(map("customer_id", "0", "nickname", "Shelter", "name", "Lucky", "title", "Lucky needs a home", "pet_category_id", "1",
                "pet_category_name", "Dog", "pet_breed_id", "1", "pet_breed_name", "Mixed breed", "sex", "male", "sex_name", "Male", "sn", "A001",
                "age_year", "2", "age_year_name", "2 years", "sterilization", "yes", "sterilization_name", "Sterilised", "color", "brown",
                "description", "Friendly and calm", "fee", "free", "fee_name", "Free", "price", "0", "contact", "Shelter", "telephone", "21230000",
                "email", "shelter@app.example", "adopted", "no", "status", "active", "country_id", "96", "country_name", "Hong Kong",
                "province_name", "", "city_name", "Kowloon", "region_name", "", "view", 0, "adoption_images", List.of(),
                "created", now(), "modified", now()));
        db.t("adoptions").add(map("customer_id", "0", "nickname", "Shelter", "name", "Mimi", "title", "Mimi the cat", "pet_category_id", "2",
                "pet_category_name", "Cat", "pet_breed_id", "2", "pet_breed_name", "Domestic shorthair", "sex", "female", "sex_name", "Female", "sn", "A002",
                "age_year", "1", "age_year_name", "1 year", "sterilization", "no", "sterilization_name", "Not sterilised", "color", "white",
                "description", "Playful", "fee", "paid", "fee_name", "Adoption fee", "price", "300", "contact", "Shelter", "telephone", "21230000",
                "email", "shelter@app.example", "adopted", "no", "status", "active", "country_id", "96", "country_name", "Hong Kong",
                "province_name", "", "city_name", "Kowloon", "region_name", "", "view", 0, "adoption_images", List.of(),
                "created", now(), "modified", now()));
        db.t("options").add(map("name", "age_year_value_options", "values", List.of(map("value", "0", "name", "Under 1 year"),
                map("value", "1", "name", "1 year"), map("value", "2", "name", "2 years"), map("value", "3", "name", "3 years or more"))));
        db.t("options").add(map("name", "filter_age_value_options", "values", List.of(map("value", "0", "name", "Under 1 year"),
                map("value", "1", "name", "1 year"), map("value", "2", "name", "2 years"), map("value", "3", "name", "3 years or more"))));
        db.t("options").add(map("name", "filter_pet_category_value_options", "values", List.of(map("value", "1", "name", "Dog"), map("value", "2", "name", "Cat"))));
        db.t("options").add(map("name", "filter_sex_value_options", "values", List.of(map("value", "male", "name", "Male"), map("value", "female", "name", "Female"))));
        db.t("options").add(map("name", "filter_sterilization_value_options", "values", List.of(map("value", "yes", "name", "Sterilised"), map("value", "no", "name", "Not sterilised"))));
        db.t("options").add(map("name", "filter_price_value_options", "values", List.of(map("value", "free", "name", "Free"), map("value", "paid", "name", "Adoption fee"))));
        db.t("options").add(map("name", "filter_adopted_value_options", "values", List.of(map("value", "no", "name", "Waiting"), map("value", "yes", "name", "Adopted"))));
        // the seeded organization's owner (can log in: rescue.ann@app.example / rescue), whom its page's chat and new-donation notices reach
        db.t("customers").add(map("customer_id", "101", "firstname", "Ann", "lastname", "Ho", "nickname", "Ann Ho", "email", "rescue.ann@app.example",
                "telephone", "61230101", "country_code", "852", "password", "rescue", "fax", "", "sex", "female", "birthday", "1985-06-01",
                "signature", "", "address_id", "0", "avatar_large", "", "avatar_middle", "", "avatar_small", "", "shopping_area", "HK",
                "easemob_password", "rescue01", "date_added", now()));
        db.t("organizations").add(map("customer_id", "101", "customer_name", "Ann Ho", "name", "Harbour Animal Rescue", "image", img, "status", "active", "pet_num", "40",
                "contacts", "Ann", "services", "21239999", "email", "rescue@app.example", "address", "12 Peak Road", "description", "Rescues stray animals", "since", "2010-01-01", "modified", now()));
        db.t("donation_products").add(map("organization_id", "1", "name", "Dog food 2kg", "item_no", "D-01", "price", "79.00", "donate", "79.00", "number", "10", "image", img));
        db.t("donation_products").add(map("organization_id", "1", "name", "Blanket", "item_no", "D-02", "price", "35.00", "donate", "35.00", "number", "20", "image", img));
        db.t("donation_categories", "category_id").add(map("category_id", "1", "name", "Pet food", "product",
                List.of(map("name", "Dog food 2kg", "item_no", "D-01", "price", "79.00", "donate", "79.00", "image", img))));
        db.t("donation_categories", "category_id").add(map("category_id", "2", "name", "Bedding", "product",
                List.of(map("name", "Blanket", "item_no", "D-02", "price", "35.00", "donate", "35.00", "image", img))));
        db.t("b2b_categories").add(map("b2b_category_id", "1", "name", "Pet food producers"));
        db.t("b2b_producers").add(map("customer_id", "100", "name", "Delta Pet Foods", "status", "online", "score", "0", "zone_name", "Guangdong",
                "country_name", "China", "country_image", "", "image", map("large", img, "middle", img, "small", img), "b2b_category_id", "1",
                "mobile", "20000000", "address", "Foshan", "web_site", "", "main_products", "Dry food", "export_market", "Asia",
                "description", "Pet food factory", "deposit_percentage", "0.3", "country_id", "44", "zone_id", "708", "images", List.of()));
        db.t("b2b_products").add(map("b2b_id", "1", "customer_id", "100", "name", "Bulk kibble 20kg", "b2b_product_category_id", "1",
                "brand", "Delta", "model", "BK-20", "shelf_life", "18 months", "production_period", "15 days", "place_of_origin", "Guangdong",
                "payment_mode_name", "Deposit and balance", "deposit_percentage", "0.3", "description", "Dry food in bulk", "image", img,
                "images", List.of(), "minimum", "10", "status", "online", "status_name", "On sale",
                "attributes", List.of(map("b2b_product_attribute_id", "1", "name", "Chicken", "price", "120.00", "package_qty", "5"),
                        map("b2b_product_attribute_id", "2", "name", "Beef", "price", "130.00", "package_qty", "5"))));
        db.t("pcs_area").add(map("area_id", "1", "country_id", "107", "name", "Japan", "image", ""));
        db.t("pcs_country").add(map("country_id", "107", "name", "Japan"));
        db.t("purchasing_agent_categories").add(map("purchasing_agent_category_id", "1", "name", "Pet snacks"));
        db.t("pcs_currency").add(map("code", "JPY", "title", "Yen", "value", "0.05"));
        db.t("purchasing_agents").add(map("customer_id", "100", "name", "Tokyo Pet Buyer", "status", "active", "score", "0", "country_id", "107",
                "country_name", "Japan", "country_image", "", "zone_id", "", "zone_name", "Tokyo", "address", "Shibuya", "mobile", "30000000",
                "main_products", "Snacks", "export_market", "Asia", "description", "Buys pet goods in Japan", "image", map("large", img, "middle", img, "small", img),
                "images", List.of(), "purchasing_agent_category_id", "1", "country_code", "81", "currency_code", "JPY"));
        db.t("purchasing_agent_products").add(map("purchasing_agent_id", "1", "customer_id", "100", "name", "Tuna cat treats",
                "purchasing_agent_product_category_id", "1", "brand", "Umi", "shelf_life", "12 months", "place_of_origin", "Japan",
                "description", "Dried tuna", "image", img, "images", List.of(), "minimum", "1", "status", "online", "status_name", "On sale",
                "attributes", List.of(map("purchasing_agent_product_attribute_id", "1", "name", "50 g", "price", "25.00", "package_qty", "1"))));
        db.t("activity_categories").add(map("activity_category_id", "1", "name", "Dog walk"));
        db.t("activities").add(map("customer_id", "0", "name", "Sunday dog walk", "activity_category_id", "1", "activity_category_name", "Dog walk",
                "identity", "1", "identity_name", "Everyone", "address", "Victoria Park", "start_time", "2099-01-01 09:00:00",
                "end_time", "2099-01-01 11:00:00", "approval", "0", "status", "active", "status_name", "Open", "image", img, "distance", "0", "official", "0"));
        db.t("activities").add(map("customer_id", "0", "name", "Adoption day", "activity_category_id", "1", "activity_category_name", "Dog walk",
                "identity", "1", "identity_name", "Everyone", "address", "City Hall", "start_time", "2099-02-01 10:00:00",
                "end_time", "2099-02-01 16:00:00", "approval", "0", "status", "active", "status_name", "Open", "image", img, "distance", "0", "official", "1"));
        // places the geocoders know
        db.t("places").add(map("name", "Tamar Park", "address", "Tamar Park, Admiralty, Hong Kong", "latitude", "22.2812", "longitude", "114.1655"));
        db.t("places").add(map("name", "Victoria Park", "address", "Victoria Park, Causeway Bay, Hong Kong", "latitude", "22.2819", "longitude", "114.1880"));
        db.t("places").add(map("name", "City Hall", "address", "City Hall, 5 Edinburgh Place, Central, Hong Kong", "latitude", "22.2820", "longitude", "114.1617"));
        db.t("places").add(map("name", "Kowloon Park", "address", "Kowloon Park, 22 Austin Road, Tsim Sha Tsui, Hong Kong", "latitude", "22.3015", "longitude", "114.1701"));
        // moments: one post by the merchant (likes, comments and follows come from the app)
        db.t("moments", "moments_id").add(map("customer_id", "100", "type", "image", "content", "Morning walk by the harbour",
                "thumb", "", "album", List.of(), "created_at", now()));
    }

    private static void product(Store db, String id, String name, String model, String mfId, String mf, String vendor, List<String> cats,
                                String price, String special, int stock, String weight) {
        db.t("products").add(map("product_id", id, "name", name, "model", model, "manufacturer_id", mfId, "manufacturer", mf,
                "vendor_id", vendor, "category_ids", cats, "price", price, "special", special, "quantity", String.valueOf(stock),
                "weight", weight, "weight_class", "kg", "image", "", "images", List.of(), "description", "<p>" + name + "</p>",
                "status", "1", "minimum", "1", "package_quantity", "1", "viewed", 0, "seckill", "0"));
    }
}
