package app.domain.repository.sharing

/**
 * Where the article being read was opened from; it picks the kind of link a share builds.
 */
enum class SharingOrigin { SEARCH, TOC, EXPLORE, OTHER }
