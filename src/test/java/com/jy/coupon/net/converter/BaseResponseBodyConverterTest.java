/*
 * Checks the converter that BaseConverterFactory makes for a NetResult<List<String>> type. A JSON
 * envelope with status 200 and a data field converts to a result holding that data. Any other
 * status, or a missing data field, makes the conversion throw a RuntimeException whose message
 * names the status and message.
 */
package com.jy.coupon.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.jy.coupon.net.data.NetResult;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Converter;

/**
 * The envelope check, through the converter factory as NetClient joins it.
 */
public class BaseResponseBodyConverterTest {

    private static Object convert(String body) throws Exception {
        // The Retrofit argument is passed as null, so the test needs the factory to build this
        // converter without one.
        Converter<ResponseBody, ?> converter = BaseConverterFactory.create().responseBodyConverter(
                new TypeToken<NetResult<List<String>>>() {}.getType(), new Annotation[0], null);
        return converter.convert(ResponseBody.create(MediaType.get("application/json"), body));
    }

    private static void assertRefused(String body, String message) throws Exception {
        try {
            convert(body);
            // fail throws an AssertionError, which is an Error and not a RuntimeException, so an
            // accepted body escapes the catch below and fails the test.
            fail("accepted " + body);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void status200GivesTheData() throws Exception {
        NetResult<?> result = (NetResult<?>) convert("{\"status\":200,\"message\":\"ok\",\"data\":[\"a\",\"b\"]}");
        assertEquals(Arrays.asList("a", "b"), result.getData());
    }

    @Test
    public void otherStatusOrNoDataIsRefused() throws Exception {
        assertRefused("{\"status\":404,\"message\":\"unknown path\"}", "response error! status: 404, message: unknown path");
        // A status of 200 alone is not enough: without a data field the envelope is refused as
        // well.
        assertRefused("{\"status\":200,\"message\":\"ok\"}", "response error! status: 200, message: 16908299, data: null");
    }
}
