/*
 * Stand-in back end, account area: accounts (phone, MD5 password, nickname, avatar, memberId, bound
 * WeChat user), the SMS codes it issues and checks, login tokens, and the login background image.
 * A run reads an issued code with lastCode(phone), as a user reads the SMS. Other areas find the
 * caller of a request with member(call).
 */
package com.ixrivo.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class AccountEndpoints {

    /** How long an SMS code stays valid. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    /** The one menu the app asks permission for ("我的"). */
    static final int MY_MENU_ID = 11;
    static final String MY_MENU_CODE = "hmmy_community_fe_my";

    /** One account on the back end. */
    public static final class Account {
        public final int memberId;
        public String phone;
        public String passwordMd5;
        public String nickName;
        public String photoUrl;
        public int sex;
        public String weChatOpenId;
        final String wyToken = UUID.randomUUID().toString().replace("-", "");

        Account(int memberId, String phone) {
            this.memberId = memberId;
            this.phone = phone;
        }
    }

    private static final class Code {
        final String value;
        final long issuedAt;

        Code(String value, long issuedAt) {
            this.value = value;
            this.issuedAt = issuedAt;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> BY_PHONE = new LinkedHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new HashMap<>();
    /** Issued codes by purpose + ":" + phone. */
    private static final Map<String, Code> CODES = new HashMap<>();
    /** The last code texted to a phone, whatever its purpose. */
    private static final Map<String, String> INBOX = new HashMap<>();
    private static int nextMemberId = 10001;

    private AccountEndpoints() {
    }

    static void register(StandInServer s) {
        s.handle("memberInfo/MemberAppLoginRpc/loginAppPassword", AccountEndpoints::loginByPassword);
        s.handle("memberInfo/MemberLoginRpc/sendLoginVerify", c -> sendCode(c, "login"));
        s.handle("memberInfo/MemberAppLoginRpc/loginAppSms", AccountEndpoints::loginBySms);
        s.handle("memberInfo/MemberLoginRpc/sendChangePassVerify", c -> sendCode(c, "password"));
        s.handle("memberInfo/MemberLoginRpc/verifyCodeIsCorrect", AccountEndpoints::checkPasswordCode);
        s.handle("memberInfo/MemberAppLoginRpc/forgotPassword", AccountEndpoints::resetPassword);
        s.handle("gardenSystem/SentenceInfoRpc/selectBackgroundImg", c -> StandInServer.ok(s.baseUrl() + "static/login_bg.png"));
        s.handle("static/login_bg.png", c -> new StandInServer.Raw(200, "image/png", background()));
        s.handle("memberInfo/MemberUpdateRpc/updateNickName", AccountEndpoints::updateNickName);
        s.handle("memberInfo/MemberUpdateRpc/updateHeaderUrl", AccountEndpoints::updateHeader);
        s.handle("memberInfo/MemberLoginRpc/loginMemberOut", AccountEndpoints::logout);
        s.handle("memberInfo/MemberLoginRpc/sendChangePhoneVerify", AccountEndpoints::sendOldPhoneCode);
        s.handle("memberInfo/MemberLoginRpc/sendRegisterVerify", AccountEndpoints::sendNewPhoneCode);
        s.handle("memberInfo/MemberLoginRpc/changePhone", AccountEndpoints::changePhone);
        s.handle("memberInfo/MemberLoginRpc/sendBandWeChatPhoneVerify", AccountEndpoints::sendWeChatBindCode);
        s.handle("memberInfo/MemberLoginRpc/bandWeChatPhone", AccountEndpoints::bindWeChatPhone);
    }

    // ---- for runs, tests and other areas ----

    /** The last SMS code sent to this phone (null if none), as the user reads it on the phone. */
    public static synchronized String lastCode(String phone) {
        return INBOX.get(phone);
    }

    /** An account that already exists on the back end, with a password (plain text here). */
    public static synchronized Account addAccount(String phone, String password, String nickName) {
        Account a = BY_PHONE.get(phone);
        if (a == null) {
            a = newAccount(phone);
        }
        a.passwordMd5 = md5(password);
        a.nickName = nickName;
        return a;
    }

    public static synchronized Account account(String phone) {
        return BY_PHONE.get(phone);
    }

    /** The logged-in account that sent the request (by its "token" header), or null. */
    public static synchronized Account member(StandInServer.Call call) {
        String token = call.header("token");
        return token == null ? null : BY_TOKEN.get(token);
    }

    /** The account a login token belongs to, or null once it is logged out (or unknown). */
    public static synchronized Account accountOfToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    /** The refusal sent when a request needs a logged-in account. */
    public static Map<String, Object> needLogin() {
        return StandInServer.fail(1002, "请先登录");
    }

    // ---- handlers ----

    private static synchronized Object loginByPassword(StandInServer.Call c) {
        String phone = c.str("phone");
        String password = c.str("password");
        Account a = phone == null ? null : BY_PHONE.get(phone);
        if (a == null || a.passwordMd5 == null || password == null || !a.passwordMd5.equalsIgnoreCase(password)) {
            return StandInServer.fail(0, "账号或密码错误");
        }
        return StandInServer.ok(session(a));
    }

    private static synchronized Object sendCode(StandInServer.Call c, String purpose) {
        String phone = c.str("phone");
        if (!isPhone(phone)) {
            return StandInServer.fail(0, "手机号格式不正确");
        }
        if ("password".equals(purpose) && !BY_PHONE.containsKey(phone)) {
            return StandInServer.fail(0, "该手机号未注册");
        }
        issue(purpose, phone);
        return StandInServer.ok(null);
    }

    /** Logs in with a login code; a phone with no account yet gets one (registration by SMS). */
    private static synchronized Object loginBySms(StandInServer.Call c) {
        String phone = c.str("phone");
        String refusal = consume("login", phone, c.str("verifyCode"));
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        Account a = BY_PHONE.get(phone);
        if (a == null) {
            a = newAccount(phone);
        }
        return StandInServer.ok(session(a));
    }

    /** Checks a password-change code without using it up (forgotPassword uses it). */
    private static synchronized Object checkPasswordCode(StandInServer.Call c) {
        String refusal = check("password", c.str("phone"), c.str("verifyCode"));
        return refusal == null ? StandInServer.ok(null) : StandInServer.fail(0, refusal);
    }

    private static synchronized Object resetPassword(StandInServer.Call c) {
        String phone = c.str("phone");
        String password = c.str("password");
        if (password == null || password.isEmpty()) {
            return StandInServer.fail(0, "请输入新密码");
        }
        Account a = phone == null ? null : BY_PHONE.get(phone);
        if (a == null) {
            return StandInServer.fail(0, "该手机号未注册");
        }
        String refusal = consume("password", phone, c.str("verifyCode"));
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        a.passwordMd5 = password;
        return StandInServer.ok(null);
    }

    private static synchronized Object updateNickName(StandInServer.Call c) {
        Account a = member(c);
        if (a == null) {
            return needLogin();
        }
        if (!permitted(c)) {
            return StandInServer.fail(0, "无操作权限");
        }
        String nickName = c.str("nickName");
        if (nickName == null || nickName.trim().isEmpty()) {
            return StandInServer.fail(0, "昵称不能为空");
        }
        a.nickName = nickName;
        return StandInServer.ok(null);
    }

    private static synchronized Object updateHeader(StandInServer.Call c) {
        Account a = member(c);
        if (a == null) {
            return needLogin();
        }
        if (!permitted(c)) {
            return StandInServer.fail(0, "无操作权限");
        }
        String url = c.str("heardUrl");
        if (url == null || url.isEmpty()) {
            return StandInServer.fail(0, "头像地址不能为空");
        }
        a.photoUrl = url;
        return StandInServer.ok(null);
    }

    private static synchronized Object logout(StandInServer.Call c) {
        if (member(c) == null) {
            return needLogin();
        }
        if (!permitted(c)) {
            return StandInServer.fail(0, "无操作权限");
        }
        BY_TOKEN.remove(c.header("token"));
        return StandInServer.ok(null);
    }

    /** The code that proves the account owner still holds the old phone. */
    private static synchronized Object sendOldPhoneCode(StandInServer.Call c) {
        Account a = member(c);
        if (a == null) {
            return needLogin();
        }
        String phone = c.str("phone");
        if (!a.phone.equals(phone)) {
            return StandInServer.fail(0, "请输入当前绑定的手机号");
        }
        issue("oldPhone", phone);
        return StandInServer.ok(null);
    }

    /** The code sent to a phone that is to be registered (here: the new phone of an account). */
    private static synchronized Object sendNewPhoneCode(StandInServer.Call c) {
        String phone = c.str("phone");
        if (!isPhone(phone)) {
            return StandInServer.fail(0, "手机号格式不正确");
        }
        if (BY_PHONE.containsKey(phone)) {
            return StandInServer.fail(0, "该手机号已注册");
        }
        issue("register", phone);
        return StandInServer.ok(null);
    }

    private static synchronized Object changePhone(StandInServer.Call c) {
        Account a = member(c);
        if (a == null) {
            return needLogin();
        }
        if (!permitted(c)) {
            return StandInServer.fail(0, "无操作权限");
        }
        String oldPhone = c.str("oldPhone");
        String newPhone = c.str("newPhone");
        if (!a.phone.equals(oldPhone)) {
            return StandInServer.fail(0, "原手机号不正确");
        }
        if (!isPhone(newPhone) || BY_PHONE.containsKey(newPhone)) {
            return StandInServer.fail(0, "新手机号不可用");
        }
        String refusal = check("oldPhone", oldPhone, c.str("oldVerifyCode"));
        if (refusal == null) {
            refusal = consume("register", newPhone, c.str("newVerifyCode"));
        }
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        consume("oldPhone", oldPhone, c.str("oldVerifyCode"));
        BY_PHONE.remove(oldPhone);
        a.phone = newPhone;
        BY_PHONE.put(newPhone, a);
        return StandInServer.ok(null);
    }

    private static synchronized Object sendWeChatBindCode(StandInServer.Call c) {
        if (WeChatApp.openIdOf(c.str("weChatTempCode")) == null) {
            return StandInServer.fail(0, "微信授权已失效，请重新登录");
        }
        String phone = c.str("phone");
        if (!isPhone(phone)) {
            return StandInServer.fail(0, "手机号格式不正确");
        }
        issue("weChat", phone);
        return StandInServer.ok(null);
    }

    /** Binds the WeChat user to the phone's account (made if new) and logs that account in. */
    private static synchronized Object bindWeChatPhone(StandInServer.Call c) {
        String openId = WeChatApp.openIdOf(c.str("weChatTempCode"));
        if (openId == null) {
            return StandInServer.fail(0, "微信授权已失效，请重新登录");
        }
        String phone = c.str("phone");
        Account a = phone == null ? null : BY_PHONE.get(phone);
        if (a != null && a.weChatOpenId != null && !a.weChatOpenId.equals(openId)) {
            return StandInServer.fail(0, "该手机号已绑定其他微信");
        }
        String refusal = consume("weChat", phone, c.str("verifyCode"));
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        if (a == null) {
            a = newAccount(phone);
            a.nickName = WeChatApp.nickNameOf(openId);
        }
        a.weChatOpenId = openId;
        return StandInServer.ok(session(a));
    }

    // ---- state helpers ----

    /**
     * The "我的" operations name the account's menu in the $_Account_Permission header
     * ({"menuId":..,"code":..}); it must be the menu the login handed out.
     */
    private static boolean permitted(StandInServer.Call c) {
        String header = c.header("$_Account_Permission");
        if (header == null) {
            return false;
        }
        try {
            com.google.gson.JsonObject p = new com.google.gson.JsonParser().parse(header).getAsJsonObject();
            return p.get("menuId").getAsInt() == MY_MENU_ID && MY_MENU_CODE.equals(p.get("code").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Account newAccount(String phone) {
        Account a = new Account(nextMemberId++, phone);
        a.nickName = "用户" + phone.substring(phone.length() - 4);
        BY_PHONE.put(phone, a);
        return a;
    }

    /** A new token for the account, and what the login answer carries. */
    private static Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(token, a);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("memberId", a.memberId);
        d.put("nickName", a.nickName);
        d.put("photoUrl", a.photoUrl);
        d.put("tel", a.phone);
        d.put("wyToken", a.wyToken);
        d.put("sex", a.sex);
        List<Map<String, Object>> menus = new ArrayList<>();
        Map<String, Object> my = new LinkedHashMap<>();
        my.put("menuId", MY_MENU_ID);
        my.put("menuName", "我的");
        my.put("code", MY_MENU_CODE);
        menus.add(my);
        d.put("menuList", menus);
        return d;
    }

    private static void issue(String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(purpose + ":" + phone, new Code(code, System.currentTimeMillis()));
        INBOX.put(phone, code);
    }

    /** Null when the code is the one issued for this purpose and phone and still valid. */
    private static String check(String purpose, String phone, String code) {
        Code issued = phone == null ? null : CODES.get(purpose + ":" + phone);
        if (issued == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - issued.issuedAt > CODE_LIFETIME_MS) {
            return "验证码已过期";
        }
        if (!issued.value.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    private static String consume(String purpose, String phone, String code) {
        String refusal = check(purpose, phone, code);
        if (refusal == null) {
            CODES.remove(purpose + ":" + phone);
        }
        return refusal;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bg;

    /** The login background: a plain green picture. */
    private static synchronized byte[] background() throws Exception {
        if (bg == null) {
            BufferedImage img = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 36; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, 0x2E7D5B);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bg = out.toByteArray();
        }
        return bg;
    }
}
