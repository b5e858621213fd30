// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * Endpoints several areas share: file upload, the card readers (OCR) and the bank lookup.
 * Reading text off a card photo is not rebuilt: the OCR answers are a plain stand-in, the account's
 * own name and ID number with the rest from the seed ("ocr" in seed/common.json), given only for
 * pictures uploaded here.
 */
public class CommonRoutes {

    private final State state;

    private CommonRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        CommonRoutes r = new CommonRoutes(server.state());
        server.route("upload/oss", r::upload);
        server.route("ocr/id-card", r::ocrIdCard);
        server.route("ocr/bank-card", r::ocrBankCard);
        server.route("member-bank/get-bank-detail", r::bankDetail);
    }

    /** Multipart part "file" → ResUploadInfo {url}; the file is served back at that url. */
    private Object upload(Exchange ex) throws IOException {
        ex.user();
        String type = ex.contentType();
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) {
            throw new ApiError(422, "请选择文件");
        }
        // Bytes kept one to one as chars, so the file part can be cut out with string indexes.
        String body = new String(ex.body(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : body.split(boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int nameAt = head.indexOf("filename=\"");
            String fileName = nameAt < 0 ? "" : head.substring(nameAt + 10, head.indexOf('"', nameAt + 10));
            String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            String content = part.substring(headEnd + 4, part.length() - 2);
            String stored = UUID.randomUUID() + extension;
            Files.write(state.uploads.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
            JSONObject result = new JSONObject();
            result.put("url", ex.hostUrl() + "/uploads/" + stored);
            return result;
        }
        throw new ApiError(422, "请选择文件");
    }

    /** f: id_card_front, id_card_back (uploaded urls) → ResOcrInfo */
    private Object ocrIdCard(Exchange ex) {
        JSONObject account = ex.user();
        if (!isUploaded(ex.form("id_card_front")) || !isUploaded(ex.form("id_card_back"))) {
            throw new ApiError(422, "身份证识别失败，请重新上传");
        }
        JSONObject card = (JSONObject) state.seed.getJSONObject("ocr").getJSONObject("id_card").clone();
        if (!isEmpty(account.getString("name"))) {
            card.put("name", account.getString("name"));
        }
        if (!isEmpty(account.getString("id_card_number"))) {
            card.put("id_card_number", account.getString("id_card_number"));
        }
        // An 18-digit ID number holds the birthday (digits 7-14) and the sex (digit 17, odd: male).
        String number = card.getString("id_card_number");
        card.put("birthday", number.substring(6, 10) + "-" + number.substring(10, 12) + "-" + number.substring(12, 14));
        card.put("sex", (number.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        card.put("verify_id", UUID.randomUUID().toString());
        return card;
    }

    /** f: img (uploaded url) → ResOcrBankCardInfo */
    private Object ocrBankCard(Exchange ex) {
        ex.user();
        if (!isUploaded(ex.form("img"))) {
            throw new ApiError(422, "银行卡识别失败，请重新上传");
        }
        return state.seed.getJSONObject("ocr").getJSONObject("bank_card");
    }

    /** f: bank_code (the card number) → ResBankDetailInfo, found by the number's first digits. */
    private Object bankDetail(Exchange ex) {
        ex.user();
        String number = ex.form("bank_code") == null ? "" : ex.form("bank_code").replaceAll("\\s", "");
        JSONArray banks = state.seed.getJSONArray("banks");
        for (int i = 0; number.matches("\\d{12,19}") && i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if (number.startsWith(bank.getString("prefix"))) {
                JSONObject detail = new JSONObject();
                detail.put("bank_name", bank.getString("bank_name"));
                detail.put("bank_stores_code", bank.getString("bank_stores_code"));
                return detail;
            }
        }
        throw new ApiError(422, "未查询到该卡所属银行，请核对卡号");
    }

    private boolean isUploaded(String url) {
        if (isEmpty(url) || !url.contains("/uploads/")) {
            return false;
        }
        Path file = state.uploads.resolve(url.substring(url.lastIndexOf('/') + 1)).normalize();
        return file.startsWith(state.uploads) && Files.isRegularFile(file);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
