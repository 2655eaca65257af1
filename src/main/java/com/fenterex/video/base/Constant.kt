/*
 * Fixed option lists matching the profile fields. The height and weight lists are generated
 * ranges: 150cm to 200cm makes 51 entries, and 40kg to 100kg makes 61.
 */
package com.fenterex.video.base

object Constant {
    val tagLists = listOf("阳光开朗", "幽默风趣", "温柔体贴", "文艺青年", "运动达人", "吃货", "宅家", "旅行爱好者")
    val interestLists = listOf("跑步", "游泳", "篮球", "足球", "羽毛球", "健身", "瑜伽", "骑行", "登山")
    val lookForLists = listOf("温柔体贴", "成熟稳重", "阳光开朗", "幽默风趣", "知性优雅", "有上进心")
    val heightList = (150..200).map { "${it}cm" }
    val weightList = (40..100).map { "${it}kg" }
    val purposeLists = listOf("交朋友", "找对象", "聊天解闷", "以结婚为目的")
    val qingganLists = listOf("单身", "恋爱中", "已婚", "保密")
}
