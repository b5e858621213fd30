/*
 * Holds the result of a login: a token, a login name, a password and a nested MemberBean with the
 * member's profile. It is a plain holder and validates no value. The member reference is returned
 * as stored, so edits made through it change this object's member.
 */
package com.evvilio.linkinglive.model.response;

public class ResLoginInfo {

    /**
     * token is stored and returned as an opaque String; nothing here checks its form or length.
     */
    private String token;
    private String login_name;
    private String password;
    /**
     * member is null until setMember runs, so callers must check it before reading any profile
     * field.
     */
    private MemberBean member;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    /**
     * Holds the member's profile as Strings, except auth_status, which is an int. Every field here
     * also appears in ResUserInfo, but the two are separate classes, so a change to one does not
     * carry over to the other.
     */
    public static class MemberBean {

        private String name;
        private String mobile;
        private String sex;
        private String head_pic;
        private String id_card_number;
        /**
         * password_hash and pay_hash are held as given; this class neither computes nor compares
         * them.
         */
        private String password_hash;
        private String pay_hash;
        private String skill;
        private String source;
        /**
         * auth_status reads 0 when it was never set, which cannot be told apart from a stored 0.
         */
        private int auth_status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getId_card_number() {
            return id_card_number;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        public String getPassword_hash() {
            return password_hash;
        }

        public void setPassword_hash(String password_hash) {
            this.password_hash = password_hash;
        }

        public String getPay_hash() {
            return pay_hash;
        }

        public void setPay_hash(String pay_hash) {
            this.pay_hash = pay_hash;
        }

        public String getSkill() {
            return skill;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }
    }
}
