/*
 * Callbacks for editing a shop product: loaded product, search results, add, modify and
 * image-delete success, or an error.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.ShopProductsBean;

public interface MyServiceEditListener {

    void setProduct(ShopProductsBean product);

    void setAddSuccess();

    void setSearch(Search search);

    void setModifySuccess();

    void setDeleteImageSuccess();

    void setError(String error);
}
