/*
 * Plugs fastjson into Retrofit in both directions. Any request body argument is serialized to JSON
 * bytes under an application/json UTF-8 content type. Each response body is read whole as text; it
 * is returned unchanged when the declared type is String and is otherwise parsed into the declared
 * type.
 */
package cn.gallelia.http.convertors.fastjson;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Retrofit converter with fastjson: JSON request bodies, answers parsed into the declared type (String answers as they are). */
public class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    String body = value.string();
                    // Comparing against String.class lets a declared String result skip parsing,
                    // so an answer that is not JSON still comes through as text.
                    return type == String.class ? body : JSON.parseObject(body, type);
                } finally {
                    // Closing in finally releases the response body even when reading or parsing
                    // throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // The declared parameter type is ignored, and the value's runtime object is what
                // fastjson serializes.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
