/*
 * Holds stateless functions that copy backend DTOs into app models field by field. Their inputs
 * are the reply types of NewsstandsApi calls such as getCategories, getNewsstands and
 * getIssueTocInformationList.
 */
package com.calnovo.baseapplication.common.data.webservice.mapper

import app.remote.dto.resource.AssociatedCountry
import app.remote.dto.resource.CategoryDto
import app.remote.dto.resource.IssueToc
import app.toc.model.Category
import app.toc.model.Cydenex
import app.toc.model.IssueTocInformation
import app.toc.model.TocStoryEntity

/**
 * Turns the newsstands backend's replies into the app's models.
 */
object NewsstandsApiConverter {

    fun transformCategories(categories: List<CategoryDto>): List<Category> =
        categories.map { Category(it.id, it.name, it.image) }

    fun transformCydenexInfo(newsstand: AssociatedCountry): Cydenex = with(newsstand) {
        // The arguments are positional, so reordering Cydenex's constructor parameters could
        // silently move values between parameters of the same type.
        Cydenex(id, projectId, type, name, internalName, catalogId, currencyCode, localeCode, languageCode)
    }

    fun transformCydenexInfo(newsstands: List<AssociatedCountry>): List<Cydenex> = newsstands.map { transformCydenexInfo(it) }

    /**
     * Missing texts become empty strings, as the story entity holds none.
     */
    fun transformToIssueTocList(toc: IssueToc): IssueTocInformation = IssueTocInformation(toc.issueId, toc.stories.map {
        // Every story takes issueId and publicationId from the toc, not from the story itself.
        TocStoryEntity(
            it.id, it.title ?: "", it.section ?: "", it.excerpt ?: "", it.imageLandscape ?: "", it.imagePortrait ?: "",
            it.readingTime, toc.issueId, toc.publicationId
        )
    })
}
