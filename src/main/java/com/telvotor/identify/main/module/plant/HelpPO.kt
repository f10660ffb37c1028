package com.telvotor.identify.main.module.plant

/** One article card of the plant-help list (PlantHelpResponse.Article). */
data class HelpPO(val id: Long, val cover: String?, val title: String?, val summary: String?)

/** One article page: its title first, then its contents (ArticalPage.dataList). */
data class DetailPO(val id: Long, val title: String?, val items: List<com.telvotor.identify.main.network.api.response.ArticleItem>)
