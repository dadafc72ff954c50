/*
 * Carries the products a purchase flow is for, copied from the builder's list.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's purchase flow parameters: the products to buy. */
public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            productDetailsParamsList.clear();
            productDetailsParamsList.addAll(list);
            return this;
        }

        /**
         * An empty product list builds here, whereas Play Billing's builder throws instead.
         */
        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.productDetailsParamsList.addAll(productDetailsParamsList);
            return params;
        }
    }

    public static final class ProductDetailsParams {
        private ProductDetails productDetails;

        ProductDetails getProductDetails() {
            return productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                ProductDetailsParams params = new ProductDetailsParams();
                params.productDetails = productDetails;
                return params;
            }
        }
    }
}
