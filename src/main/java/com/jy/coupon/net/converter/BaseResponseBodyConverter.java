/*
 * Converts a Retrofit response body into T using one parsed JSON tree. A JSON object must carry
 * status 200 and a data field, or a RuntimeException is thrown. The whole tree, envelope included,
 * is then decoded by the Gson TypeAdapter.
 */
package com.jy.coupon.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BaseResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is closed on every path, a refused answer's too.
        try {
            //拦截
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(jsonReader);
            // Arrays, primitives and a bare JSON null skip both checks and go straight to the
            // adapter.
            if (jsonElement instanceof JsonObject) {
                //检查状态码和data字段
                JsonObject object = (JsonObject) jsonElement;
                int status = object.get("status").getAsInt();
                // For example, status 404 with message "not found" throws "response error! status:
                // 404, message: not found".
                if (status != 200) {
                    String msg = object.get("message").getAsString();
                    throw new RuntimeException("response error! status: " + status + ", message: " + msg);
                }
                JsonElement data = object.get("data");
                // Only an absent key is refused; an explicit "data": null parses to JsonNull and
                // passes this check.
                if (data == null) {
                    throw new RuntimeException("response error! status: " + status + ", message: 16908299, data: null");
                }
            }
            return adapter.fromJsonTree(jsonElement);
        } finally {
            value.close();
        }
    }
}
