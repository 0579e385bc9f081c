/*
 * A bean for the server's real-name answer: code, msg, time, and a nested record. Every field of
 * the nested record is a String, age and is_verified included, so nothing is parsed or checked
 * here. toString prints every field, passing through DataBean.toString, with nulls shown as
 * "null".
 */
package com.yy.sdk.listener;

/**
 * The account's real-name record, as the server answered it.
 */
public class VerifiedInfoResult {
    private int code;
    private String msg;
    /**
     * A String, kept as given and not parsed.
     */
    private String time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VerifiedInfoResult{code=" + code + ", msg=" + msg + ", time=" + time + ", data=" + data + "}";
    }

    /**
     * Six String fields, filled only through their setters.
     */
    public static class DataBean {
        private String age;
        private String birthday;
        private String idcard;
        private String sex;
        private String is_verified;
        private String realname;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIs_verified() {
            return is_verified;
        }

        public void setIs_verified(String is_verified) {
            this.is_verified = is_verified;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        @Override
        public String toString() {
            // Prints all six fields, including idcard and realname.
            return "{age=" + age + ", birthday=" + birthday + ", idcard=" + idcard + ", sex=" + sex
                    + ", is_verified=" + is_verified + ", realname=" + realname + "}";
        }
    }
}
