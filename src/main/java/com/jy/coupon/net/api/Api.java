/*
 * Declares the GET endpoints that NetClient turns into calls through retrofit.create; each returns
 * an Observable of a NetResult wrapping the payload, and list and search are paged by pageNo.
 */
package com.jy.coupon.net.api;

import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.IndexPage;
import com.jy.coupon.net.data.NetResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("index")
    Observable<NetResult<IndexPage>> index();//首页数据

    @GET("list")
    Observable<NetResult<List<Coupon>>> list(@Query("id") String id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Without pageSize the request is, for example, list?id=5&pageNo=2, with no page-size
     * parameter sent at all.
     */
    @GET("list")
    Observable<NetResult<List<Coupon>>> list(@Query("id") String id, @Query("pageNo") int pageNo);

    @GET("search")
    Observable<NetResult<List<Coupon>>> search(@Query("q") String searchWord, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("search")
    Observable<NetResult<List<Coupon>>> search(@Query("q") String searchWord, @Query("pageNo") int pageNo);
}
