package com.zalvilor.config;

import feign.codec.Decoder;
import feign.codec.Encoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.ResponseEntityDecoder;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.protobuf.ProtobufHttpMessageConverter;

/**
 * Feign configuration of the user-center client: protobuf bodies both ways. Deliberately not a
 * scanned @Configuration, so the JSON clients keep Spring's default codecs.
 */
public class ProtoConfiguration {

    private final HttpMessageConverters protobufConverters = new HttpMessageConverters(new ProtobufHttpMessageConverter());

    /** Feign's Spring codecs ask for the converters on every call; they are built once. */
    private final ObjectFactory<HttpMessageConverters> converters = () -> protobufConverters;

    @Bean
    public Encoder protoEncoder() {
        return new SpringEncoder(converters);
    }

    @Bean
    public Decoder protoDecoder() {
        return new ResponseEntityDecoder(new SpringDecoder(converters));
    }
}
