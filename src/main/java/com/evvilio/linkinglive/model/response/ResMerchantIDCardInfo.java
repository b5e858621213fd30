/*
 * Holds an auth_type String and a nested AuthDataBean that carries a flow_id and an auth_url. The
 * outer getter returns the nested object itself, so its fields can be changed through that
 * reference.
 */
package com.evvilio.linkinglive.model.response;

public class ResMerchantIDCardInfo {

    private String auth_type;
    private AuthDataBean auth_data;

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public AuthDataBean getAuth_data() {
        return auth_data;
    }

    public void setAuth_data(AuthDataBean auth_data) {
        this.auth_data = auth_data;
    }

    /**
     * flow_id and auth_url are kept together so a caller gets both from one auth_data object;
     * either may be null.
     */
    public static class AuthDataBean {

        private String flow_id;
        private String auth_url;

        public String getFlow_id() {
            return flow_id;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        public String getAuth_url() {
            return auth_url;
        }

        public void setAuth_url(String auth_url) {
            this.auth_url = auth_url;
        }
    }
}
