package com.jaltavel.baselibrary.bean

/*
banner数据
 */
data class BannerItem(

        val jumpType: Int,          // 跳转类型
        val secondPage: Int,        //二级页面
        val halfStatus: Int,
        val commonLongId: Long,
        val id: String,
        val param: String,         //跳转参数
        val title: String,         //标题
        val userId: String,
        val img: String,           //图片地址
        val url: String,           //跳转链接
        var red: Boolean,
        )
