/*
 * Gson model of the account reply used by login, registration and profile lookup; code and message
 * have no field here, so Gson drops them. DataBean has setters for every value except uid, so a
 * parsed copy can be edited locally while uid stays as the server sent it.
 */
package com.renvato.killaxiao.entity;

/**
 * 登录、注册和 /api/mem/findMemberInfo 的返回：{ code, message, data: { token, uid, username,
 * nickname, nickimg, realname, cardno } }。字段名即 JSON 键名，由 Gson 填充。
 */
public class User {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply carried no token, since Gson leaves missing keys unset.
         */
        private String token;
        /**
         * The only field without a setter, so it changes only when a new reply is parsed.
         */
        private String uid;
        private String username;
        private String nickname;
        private String nickimg;
        private String realname;
        private String cardno;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickimg() {
            return nickimg;
        }

        public void setNickimg(String nickimg) {
            this.nickimg = nickimg;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }
    }
}
