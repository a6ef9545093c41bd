/*
 * Turns backend storefront, issue and article data into the models the screens show, and maps
 * Cydenex models to and from NewsstandItem. transform walks the lists of a Storefront and picks a
 * builder by each list's type string. It keeps only lists whose builder finds at least one usable
 * item. Banner lists go one step further: each item's kind is chosen from the target resource of
 * its first event. The other public methods convert flat lists one entry at a time. The only
 * fields are two constant strings, so an instance holds no per-call state.
 */
package com.calnovo.baseapplication.common.presentation.common.model.mapping;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.core.base.common.presentation.article.model.FeaturedArticle;
import app.modules.base.core.presentation.issue.model.IssueView;
import app.core.base.common.presentation.newsstand.model.NewsstandItem;
import app.remote.dto.resource.Article;
import app.remote.dto.resource.ArticleListWrapper;
import app.remote.dto.resource.ArticleParent;
import app.core.base.common.data.network.model.dto.CategoryIssue;
import app.remote.dto.resource.PublicationIssue;
import app.remote.dto.resource.Storefront;
import app.core.base.common.domain.model.ArticleListEntity;
import app.core.base.common.domain.model.BannerListEntity;
import app.core.base.common.domain.model.CampaignIssueBannerEntity;
import app.core.base.common.domain.model.CategoryBannerEntity;
import app.toc.model.ContentEntity;
import app.core.base.common.domain.model.DeepLinkBannerEntity;
import app.toc.model.ExternalLinkEntity;
import app.core.base.common.domain.model.IssueListBannerEntity;
import app.toc.model.IssueListEntity;
import app.toc.model.Cydenex;
import app.core.base.common.domain.model.ProductBannerEntity;
import app.toc.model.RecommendationListEntity;
import app.toc.model.RecyclerEntity;
import app.core.base.common.domain.model.StaticBannerEntity;
import app.toc.model.StoryEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to convert cydenex responses to view models
 */
public class NewsstandsConverter {
    /**
     * Key searched for in an event's target request parameters, first as a substring in
     * isCampaignIssueBanner and then as a map key in addCampaignIssueBanner, so a change affects
     * both steps.
     */
    private final String KEY_CAMPAIGN_CODE = "campaign_code";
    private final String TAG = NewsstandsConverter.class.getSimpleName();

    /**
     * This method is used to transform the wrapper from the backend to the UI models
     * @param storefront wrapper
     * @return ui objects
     */
    public List<RecyclerEntity> transform(Storefront storefront) {
        List<RecyclerEntity> homeComponents = new ArrayList<>();
        // A null storefront or a null collection of lists gives an empty list rather than null.
        if (storefront != null && storefront.getLists() != null) {
            for (ArticleListWrapper list : storefront.getLists()) {
                RecyclerEntity component = null;
                // Types match ignoring case, so "Banner" and "BANNER" both take the banner path. A
                // null or unknown type leaves component null, and that list is dropped.
                if ("banner".equalsIgnoreCase(list.getType())) {
                    component = convertListItemToBanner(list);
                } else if ("issue".equalsIgnoreCase(list.getType())) {
                    component = convertListItemToIssue(list);
                } else if ("article".equalsIgnoreCase(list.getType())) {
                    component = convertListItemToArticle(list);
                } else if ("publication".equalsIgnoreCase(list.getType())) {
                    component = convertListItemToPublication(list);
                } else if ("recommendation".equalsIgnoreCase(list.getType())) {
                    component = convertListItemToRecommendation(list);
                }
                // Null means the builder found nothing usable, for example an issue list whose
                // items are all typed article.
                if (component != null) {
                    homeComponents.add(component);
                }
            }
        }
        return homeComponents;
    }

    /**
     * Turns each PublicationIssue into an IssueView for the view
     * @param publicationIssues to transform
     * @return list of issue view
     */
    public List<IssueView> transformPublicationIssueList(List<PublicationIssue> publicationIssues) {
        List<IssueView> issueViews = new ArrayList<>();
        // A null input list throws NullPointerException. A non-numeric publication id in any entry
        // throws NumberFormatException from transformPublicationIssue and aborts the whole
        // conversion.
        for (PublicationIssue publicationIssue : publicationIssues) {
            issueViews.add(transformPublicationIssue(publicationIssue));
        }
        return issueViews;
    }

    public List<FeaturedArticle> transformFeaturedArticlesList(List<Article> articleList) {
        List<FeaturedArticle> featuredArticles = new ArrayList<>();

        // A NullPointerException anywhere, including from a null articleList, is logged and ends
        // the loop. The articles converted before it are still returned, so the result can be
        // partial.
        try {

            for(Article article : articleList) {
                IssueView relatedIssue = null;

                ArticleParent parent = article.getRelatedIssue();
                if(parent != null) {
                    // Built only when the article has a parent. The image is passed as an empty
                    // string because ArticleParent supplies none.
                    relatedIssue = new IssueView(parent.getIssueId(), parent.getPublicationId(),
                            parent.getIssueName(), "", parent.getPublicationName(), false);
                }

                // Missing text fields become empty strings and missing numbers become 0, so the
                // view never sees null for them. Id, title, subtitle and thumbnail are passed as
                // they come, nulls included.
                FeaturedArticle featuredArticle = new FeaturedArticle(
                        article.getId(),
                        article.getTitle(),
                        article.getSubtitle(),
                        article.getSection() != null ? article.getSection() : "",
                        article.getExcerpt() != null ? article.getExcerpt() : "",
                        article.getThumbnail(),
                        relatedIssue,
                        article.getContentUrl() != null ? article.getContentUrl() : "",
                        article.getAuthor() != null ? article.getAuthor() : "",
                        article.getCategory() != null ? article.getCategory() : "",
                        article.getModifiedDate() != null ? article.getModifiedDate() : 0,
                        article.getReadingTime() != null ? article.getReadingTime() : 0,
                        article.getPublicationDate() != null ? article.getPublicationDate() : 0);

                featuredArticles.add(featuredArticle);

            }

        } catch (NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        return featuredArticles;

    }

    /**
     * Turns each CategoryIssue into an IssueView for the view
     * @param categoryIssues to transform
     * @return list of Category Issue view
     */
    public List<IssueView> transformCategoryIssueList(List<CategoryIssue> categoryIssues) {
        List<IssueView> categoryIssuesViews = new ArrayList<>();
        // Each entry goes through transformCategoryIssue, so a null latest issue or a non-numeric
        // publication id throws out of this method and no partial list is returned.
        for (CategoryIssue categoryIssue : categoryIssues) {
            categoryIssuesViews.add(transformCategoryIssue(categoryIssue));
        }
        return categoryIssuesViews;
    }

    /**
     * Returns null instead of an empty BannerListEntity so that transform drops it. Unlike the
     * other list builders, it copies no id, code, name or type onto the entity.
     */
    private RecyclerEntity convertListItemToBanner(ArticleListWrapper<List<ArticleListWrapper<?>>> list) {
        List<ContentEntity> bannersFromList = getBannersFromList(list.getItems());
        if (!bannersFromList.isEmpty()) {
            return new BannerListEntity(bannersFromList);
        }
        return null;
    }

    private RecyclerEntity convertListItemToArticle(ArticleListWrapper<List<ArticleListWrapper<?>>> list) {
        RecyclerEntity component = null;
        List<StoryEntity> storiesFromList = getStoriesFromList(list.getItems());
        if (!storiesFromList.isEmpty()) {
            // Id, code, title and type are copied from the list wrapper only once at least one
            // article has been found.
            component = new ArticleListEntity(storiesFromList);
            component.setId(list.getId());
            component.setCode(list.getCode());
            component.setName(list.getTitle());
            component.setType(list.getType());
        }
        return component;
    }

    private RecyclerEntity convertListItemToIssue(ArticleListWrapper<List<ArticleListWrapper<?>>> list) {
        RecyclerEntity component = null;
        List<IssueView> issuesFromList = getIssuesFromList(list.getItems());
        if (!issuesFromList.isEmpty()) {
            component = new IssueListEntity(issuesFromList);
            component.setId(list.getId());
            component.setCode(list.getCode());
            component.setName(list.getTitle());
            component.setType(list.getType());
        }
        return component;
    }

    private RecyclerEntity convertListItemToPublication(ArticleListWrapper<List<ArticleListWrapper<?>>> list) {
        RecyclerEntity component = null;
        // Reads only items typed "publication", yet wraps them in the same IssueListEntity that
        // issue lists use.
        List<IssueView> issuesFromList = getPublicationsFromList(list.getItems());
        if (!issuesFromList.isEmpty()) {
            component = new IssueListEntity(issuesFromList);
            component.setId(list.getId());
            component.setCode(list.getCode());
            component.setName(list.getTitle());
            component.setType(list.getType());
        }
        return component;
    }

    private RecyclerEntity convertListItemToRecommendation(ArticleListWrapper<List<ArticleListWrapper<?>>> list) {
        RecyclerEntity component = null;
        // Same item selection as the publication builder, so items typed "recommendation" are
        // ignored here. A recommendation list shows only its publication-typed items.
        List<IssueView> issuesFromList = getPublicationsFromList(list.getItems());
        if (!issuesFromList.isEmpty()) {
            component = new RecommendationListEntity(issuesFromList);
            component.setId(list.getId());
            component.setCode(list.getCode());
            component.setName(list.getTitle());
            component.setType(list.getType());
        }
        return component;
    }

    /**
     * Copies id, type and the three image URLs. A null meta throws NullPointerException, which the
     * try in getBannersFromList catches.
     */
    private void fillBannerEntityWithItemBannerImages(ArticleListWrapper<?> item, ContentEntity banner) {
        banner.setId(item.getId());
        banner.setType(item.getType());
        banner.setImageMobile(item.getMeta().getImageMobile());
        banner.setImageTabletLandscape(item.getMeta().getImageTabletLandscape());
        banner.setImageTabletPortrait(item.getMeta().getImageTabletPortrait());
    }

    private List<ContentEntity> getBannersFromList(List<ArticleListWrapper<?>> items) {
        ArrayList<ContentEntity> bannerList = new ArrayList<>();
        if (items != null) {
            for (ArticleListWrapper<?> item : items) {
                // Each item gets its own try, so one malformed banner is logged and skipped while
                // the rest still convert.
                try {
                    // Items not typed "banner" are skipped without logging.
                    if ("banner".equalsIgnoreCase(item.getType())) {
                        List<ArticleListWrapper.Event> eventList = item.getEvents();
                        // Only the first event is read. A null event list throws and is caught
                        // below, while an empty one makes a static banner.
                        if (eventList.size() > 0) {
                            // A null target resource throws NullPointerException in the switch and
                            // is caught below. Unknown resources fall to default and add nothing.
                            switch (eventList.get(0).getTargetResource()) {
                                case "compact_list":
                                    // compact_list is split in two: a campaign code in the request
                                    // parameters gives a campaign banner, and anything else gives
                                    // an issue list banner.
                                    if (isCampaignIssueBanner(item)) {
                                        addCampaignIssueBanner(bannerList, item);
                                    } else {
                                        addIssueListBanner(bannerList, item);
                                    }
                                    break;
                                case "category":
                                    addCategoryBanner(bannerList, item);
                                    break;
                                case "external_url":
                                    addUrlBanner(bannerList, item);
                                    break;
                                case "product":
                                    addProductBanner(bannerList, item);
                                    break;
                                case "deep_link":
                                    addDeepLinkBanner(bannerList, item);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            addStaticBanner(bannerList, item);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while parsing banner", e);
                }
            }
        }
        return bannerList;
    }

    /**
     * Detects if the event in a banner has a campaign code included in the target request parameters
     * If it has: means that it's a campaign issue banner, if not: it's a regular issue compact list banner
     *
     * @param item the item event
     * @return true if it's a campaign issue banner
     */
    private boolean isCampaignIssueBanner(ArticleListWrapper<?> item) {
        List<ArticleListWrapper.Event> eventList = item.getEvents();
        if (eventList.size() > 0) {
            // Plain substring test on the raw parameter text, for example {"campaign_code":"X1"}
            // contains the key and returns true. Null parameters return false.
            String requestParameters = eventList.get(0).getTargetRequestParameters();
            if (requestParameters != null) {
                return requestParameters.contains(KEY_CAMPAIGN_CODE);
            }
        }
        return false;
    }

    /**
     * Adds a campaign issue banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     **/
    private void addCampaignIssueBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // Skipped without logging unless all three images, a title and a target key are present.
        if (areImagesValid(item) && item.getTitle() != null
                && item.getEvents().get(0).getTargetKey() != null) {

            CampaignIssueBannerEntity campaignBanner = new CampaignIssueBannerEntity();

            fillBannerEntityWithItemBannerImages(item, campaignBanner);

            campaignBanner.setTitle(item.getTitle());
            campaignBanner.setActionId(item.getEvents().get(0).getTargetKey());
            campaignBanner.setTargetResource(item.getEvents().get(0).getTargetResource());

            // The parameters are parsed as a JSON object of string to string, so the example above
            // yields campaign code X1. Text that Gson cannot parse this way throws, and the banner
            // is dropped by the catch in getBannersFromList.
            Gson gson = new GsonBuilder().create();
            Type typeOfHashMap = new TypeToken<Map<String, String>>() { }.getType();

            Map<String, String> newMap = gson.fromJson(item.getEvents().get(0).getTargetRequestParameters(), typeOfHashMap);
            campaignBanner.setCampaignCode(newMap.get(KEY_CAMPAIGN_CODE));

            bannerList.add(campaignBanner);
        }
    }

    private boolean areImagesValid(ArticleListWrapper<?> item) {
        // Only null is rejected; empty strings pass.
        return item.getMeta().getImageMobile() != null
                && item.getMeta().getImageTabletLandscape() != null
                && item.getMeta().getImageTabletPortrait() != null;
    }

    /**
     * Adds an issue list banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     */
    private void addIssueListBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // Same requirements as the campaign banner: three images, a title and a target key.
        if (areImagesValid(item) && item.getTitle() != null
                && item.getEvents().get(0).getTargetKey() != null) {

            IssueListBannerEntity bannerEntity = new IssueListBannerEntity();
            fillBannerEntityWithItemBannerImages(item, bannerEntity);

            bannerEntity.setTitle(item.getTitle());
            bannerEntity.setActionId(item.getEvents().get(0).getTargetKey());
            bannerEntity.setTargetResource(item.getEvents().get(0).getTargetResource());

            bannerList.add(bannerEntity);
        }
    }

    /**
     * Adds a category list banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     */
    private void addCategoryBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // Needs three images, a title and a target key, just as the issue list banner does.
        if (areImagesValid(item) && item.getTitle() != null
                && item.getEvents().get(0).getTargetKey() != null) {
            CategoryBannerEntity categoryBanner = new CategoryBannerEntity();
            fillBannerEntityWithItemBannerImages(item, categoryBanner);

            categoryBanner.setTitle(item.getTitle());
            categoryBanner.setActionId(item.getEvents().get(0).getTargetKey());
            categoryBanner.setTargetResource(item.getEvents().get(0).getTargetResource());

            bannerList.add(categoryBanner);
        }
    }

    /**
     * Adds an external url banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     */
    private void addUrlBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // No title is needed here; the target key itself is passed on as the URL to open.
        if (areImagesValid(item) && item.getEvents().get(0).getTargetKey() != null) {
            ExternalLinkEntity bannerEntity = new ExternalLinkEntity();
            fillBannerEntityWithItemBannerImages(item, bannerEntity);

            bannerEntity.setOpenExternalUrl(item.getEvents().get(0).getTargetKey());
            bannerEntity.setTargetResource(item.getEvents().get(0).getTargetResource());

            bannerList.add(bannerEntity);
        }
    }

    /**
     * Adds a product banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     */
    private void addProductBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // No title is needed; the target key is stored unchanged as the product key.
        if (areImagesValid(item) && item.getEvents().get(0).getTargetKey() != null) {
            ProductBannerEntity productBanner = new ProductBannerEntity();
            fillBannerEntityWithItemBannerImages(item, productBanner);

            productBanner.setTargetResource(item.getEvents().get(0).getTargetResource());
            productBanner.setTargetKey(item.getEvents().get(0).getTargetKey());

            bannerList.add(productBanner);
        }
    }

    /**
     * Adds a deeplink banner to the passed component list
     *
     * @param bannerList component list
     * @param item       item event
     */
    private void addDeepLinkBanner(List<ContentEntity> bannerList, ArticleListWrapper<?> item) {
        // The resource and key go through the constructor rather than setters. No title is needed.
        ArticleListWrapper.Event event = item.getEvents().get(0);
        if (areImagesValid(item) && event.getTargetKey() != null) {
            DeepLinkBannerEntity deepLinkBanner = new DeepLinkBannerEntity(event.getTargetResource(),
                    event.getTargetKey());
            fillBannerEntityWithItemBannerImages(item, deepLinkBanner);

            bannerList.add(deepLinkBanner);
        }
    }

    /**
     * Adds a static banner to the passed component list
     *
     * @param staticBannerList component list
     * @param item             item event
     */
    private void addStaticBanner(List<ContentEntity> staticBannerList, ArticleListWrapper<?> item) {
        // A static banner has no event, so valid images are its only requirement.
        if (areImagesValid(item)) {
            StaticBannerEntity staticBanner = new StaticBannerEntity();
            fillBannerEntityWithItemBannerImages(item, staticBanner);

            staticBannerList.add(staticBanner);
        }
    }

    /**
     * the genral objects will be issue objects
     *
     * @param items general objects
     * @return list of issue views
     */
    private List<IssueView> getIssuesFromList(List<ArticleListWrapper<?>> items) {
        // Item id becomes the issue id and parent id the publication id. Other types are ignored,
        // and a null list gives an empty result.
        List<IssueView> issues = new ArrayList<>();

        if (items != null) {
            for (ArticleListWrapper<?> item : items) {
                if ("issue".equalsIgnoreCase(item.getType())) {
                    issues.add(new IssueView(item.getId(),
                            item.getParentId(),
                            item.getTitle(),
                            item.getImage(),
                            item.getParentTitle(),
                            false));
                }
            }
        }
        return issues;
    }


    /**
     * Converts the publication items into issue views, using the item's action object id
     * as the issue id and the item id as the publication id
     * @param items items
     * @return list of publication issues
     */
    private List<IssueView> getPublicationsFromList(List<ArticleListWrapper<?>> items) {
        List<IssueView> issues = new ArrayList<>();

        if (items != null) {
            for (ArticleListWrapper<?> item : items) {
                if ("publication".equalsIgnoreCase(item.getType())) {
                    // The id fields are swapped compared with issue items: the action object id,
                    // parsed as an int, is the issue id, and the item id is the publication id.
                    // For example, "123" gives issue 123. A null or non-numeric value throws, and
                    // only that item is left out, without logging.
                    try {
                        issues.add(new IssueView(Integer.parseInt(item.getActionObjectId()),
                                item.getId(),
                                item.getSubtitle(),
                                item.getImage(),
                                item.getTitle(),
                                false));
                    } catch (Exception e) {
                        String errorMessage = "Exception: " + e;
                    }
                }
            }
        }
        return issues;
    }

    /**
     * the genral objects will be article objects
     *
     * @param items general objects
     * @return list of article views
     */
    private List<StoryEntity> getStoriesFromList(List<ArticleListWrapper<?>> items) {
        // Parent maps to issue and root maps to publication, and the subtitle is used as the
        // section. Non-article items are ignored.
        List<StoryEntity> articles = new ArrayList<>();
        if (items != null) {
            for (ArticleListWrapper<?> item : items) {
                if ("article".equalsIgnoreCase(item.getType())) {
                    StoryEntity article = new StoryEntity();
                    article.setId(item.getId());
                    article.setIssueId(item.getParentId());
                    article.setPublicationId(item.getRootId());
                    article.setPublication(item.getRootTitle());
                    article.setSection(item.getSubtitle());
                    article.setThumbnail(item.getImage());
                    article.setTitle(item.getTitle());
                    article.setIssue(item.getParentTitle());
                    articles.add(article);
                }
            }
        }
        return articles;
    }

    /**
     * Converts the latest issue of a category into an issue view
     *
     * @param categoryIssue the issue object
     * @return Category issue view
     */
    private IssueView transformCategoryIssue(CategoryIssue categoryIssue) {
        // The category name, not the publication name, becomes the last label. A null latest issue
        // or a non-numeric publication id throws out uncaught.
        return new IssueView(categoryIssue.getLatestIssue().getId(),
                Integer.parseInt(categoryIssue.getLatestIssue().getPublicationId()),
                categoryIssue.getLatestIssue().getName(),
                categoryIssue.getLatestIssue().getCoverImage(),
                categoryIssue.getName(), false);
    }

    private IssueView transformPublicationIssue(PublicationIssue publicationIssue) {
        // The publication id arrives as a string and is parsed. The publication label is read from
        // the nested publication object, so a null one throws.
        return new IssueView(publicationIssue.getId(),
                Integer.parseInt(publicationIssue.getPublicationId()),
                publicationIssue.getName(),
                publicationIssue.getCoverImage(), publicationIssue.getPublication().getName(), false);
    }

    public List<IssueView> transformCompactIssueList(List<ArticleListWrapper<?>> items) {
        // Unlike the private builders, a null list throws here. A bad action object id throws
        // NumberFormatException out of the method instead of skipping the item. Recommendation
        // items map exactly like publication items.
        List<IssueView> list = new ArrayList<>(items.size());
        for (ArticleListWrapper<?> item : items) {
            if ("issue".equalsIgnoreCase(item.getType())) {
                list.add(new IssueView(item.getId(),
                        item.getParentId(),
                        item.getTitle(),
                        item.getImage(),
                        item.getParentTitle(),
                        false));
            } else if ("publication".equalsIgnoreCase(item.getType())) {
                list.add(new IssueView(Integer.parseInt(item.getActionObjectId()),
                        item.getId(),
                        item.getSubtitle(),
                        item.getImage(),
                        item.getTitle(),
                        false));
            } else if ("recommendation".equalsIgnoreCase(item.getType())) {
                list.add(new IssueView(Integer.parseInt(item.getActionObjectId()),
                        item.getId(),
                        item.getSubtitle(),
                        item.getImage(),
                        item.getTitle(),
                        false));
            }
        }
        return list;
    }

    public Cydenex mapToModel(NewsstandItem view) {
        // Copies field for field. mapToView does the reverse, so a field added to one side must be
        // added to the other to survive a round trip.
        return new Cydenex(
                view.getId(),
                view.getProjectId(),
                view.getType(),
                view.getName(),
                view.getInternalName(),
                view.getCatalogId(),
                view.getCurrencyCode(),
                view.getLocaleCode(),
                view.getLanguageCode());
    }

    public List<NewsstandItem> mapToView(List<Cydenex> model) {
        // Keeps the input order. A null input list throws.
        List<NewsstandItem> result = new ArrayList<>();
        for (Cydenex item : model) {
            result.add(mapToView(item));
        }
        return result;
    }

    private NewsstandItem mapToView(Cydenex model) {
        return new NewsstandItem(
                model.getId(),
                model.getProjectId(),
                model.getType(),
                model.getName(),
                model.getInternalName(),
                model.getCatalogId(),
                model.getCurrencyCode(),
                model.getLocaleCode(),
                model.getLanguageCode());
    }
}
