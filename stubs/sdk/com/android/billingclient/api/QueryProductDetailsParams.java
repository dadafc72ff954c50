/*
 * Carries the products a details query asks for, without checks: an empty list, or a product
 * lacking id or type, builds here, while Play Billing's builders throw.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's product details query: the products (id and type) asked for. */
public final class QueryProductDetailsParams {
    private final List<Product> productList = new ArrayList<>();

    List<Product> getProductList() {
        return productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            this.productList.clear();
            this.productList.addAll(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            QueryProductDetailsParams params = new QueryProductDetailsParams();
            params.productList.addAll(productList);
            return params;
        }
    }

    public static final class Product {
        private String productId;
        private String productType;

        String getProductId() {
            return productId;
        }

        String getProductType() {
            return productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                Product product = new Product();
                product.productId = productId;
                product.productType = productType;
                return product;
            }
        }
    }
}
