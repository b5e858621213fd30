// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's bank cards, kept in the account's "bank_cards" array (ResBankCardListInfo fields plus
 * the holder, type and bank stores code); "is_default" is "1" on at most one card. Binding needs a
 * verified account, the verified name as holder and a number whose bank (by the first digits,
 * "banks" of seed/common.json) is the one sent.
 */
public class BankCardRoutes {

    private final State state;
    /** The last card id given; seeded cards keep theirs (below 1000). */
    private int lastId = 1000;

    private BankCardRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        BankCardRoutes r = new BankCardRoutes(server.state());
        server.route("member-bank/index", r::list);
        server.route("member-bank/add-bank3", r::add);
        server.route("member-bank/delete", r::delete);
        server.route("member-bank/ajax-update", r::makeDefault);
    }

    /** paged → [ResBankCardListInfo], the default card first. */
    private Object list(Exchange ex) {
        List<JSONObject> cards = new ArrayList<>();
        for (Object card : cards(ex.user())) {
            if ("1".equals(((JSONObject) card).getString("is_default"))) {
                cards.add(0, (JSONObject) card);
            } else {
                cards.add((JSONObject) card);
            }
        }
        return ex.page(cards);
    }

    /** f: bank_holder, bank_code, bank_name, is_default, bank_card_type, bank_stores_code, source → the card */
    private synchronized Object add(Exchange ex) {
        JSONObject account = ex.user();
        if (account.getIntValue("auth_status") != 3) {
            throw new ApiError(422, "请先完成实名认证");
        }
        if (!account.getString("name").equals(ex.form("bank_holder"))) {
            throw new ApiError(422, "持卡人须与实名认证姓名一致");
        }
        String number = ex.form("bank_code") == null ? "" : ex.form("bank_code");
        if (!number.matches("\\d{12,19}")) {
            throw new ApiError(422, "银行卡号格式不正确");
        }
        JSONObject bank = bank(number);
        if (bank == null || !bank.getString("bank_stores_code").equals(ex.form("bank_stores_code"))) {
            throw new ApiError(422, "银行卡号与所属银行不符，请核对卡号");
        }
        JSONArray cards = cards(account);
        for (Object card : cards) {
            if (number.equals(((JSONObject) card).getString("bank_code"))) {
                throw new ApiError(422, "该银行卡已绑定");
            }
        }
        JSONObject card = new JSONObject();
        card.put("id", String.valueOf(++lastId));
        card.put("bank_holder", ex.form("bank_holder"));
        card.put("bank_code", number);
        card.put("bank_name", bank.getString("bank_name"));
        card.put("bank_url", "");
        card.put("bank_card_type", ex.form("bank_card_type"));
        card.put("bank_stores_code", bank.getString("bank_stores_code"));
        card.put("is_default", "0");
        cards.add(card);
        if ("1".equals(ex.form("is_default")) || cards.size() == 1) {
            setDefault(cards, card);
        }
        return card;
    }

    /** f: id — unbinds the user's card. */
    private Object delete(Exchange ex) {
        JSONObject account = ex.user();
        cards(account).remove(card(account, ex.form("id")));
        return null;
    }

    /** f: id — makes the user's card the default one. */
    private Object makeDefault(Exchange ex) {
        JSONObject account = ex.user();
        setDefault(cards(account), card(account, ex.form("id")));
        return null;
    }

    private static void setDefault(JSONArray cards, JSONObject chosen) {
        for (Object card : cards) {
            ((JSONObject) card).put("is_default", card == chosen ? "1" : "0");
        }
    }

    private static JSONObject card(JSONObject account, String id) {
        for (Object card : cards(account)) {
            if (((JSONObject) card).getString("id").equals(id)) {
                return (JSONObject) card;
            }
        }
        throw new ApiError(422, "银行卡不存在");
    }

    private static JSONArray cards(JSONObject account) {
        if (account.getJSONArray("bank_cards") == null) {
            account.put("bank_cards", new JSONArray());
        }
        return account.getJSONArray("bank_cards");
    }

    /** The seed's bank whose prefix the number starts with, or null. */
    private JSONObject bank(String number) {
        JSONArray banks = state.seed.getJSONArray("banks");
        for (int i = 0; i < banks.size(); i++) {
            if (number.startsWith(banks.getJSONObject(i).getString("prefix"))) {
                return banks.getJSONObject(i);
            }
        }
        return null;
    }
}
