/*
 * Holds the placeholder text that IssueMapperImpl treats as an unset issue description.
 */
package app.entitlements.mapper

object IssueDetailConstants {
     const val ISSUE_DETAIL_PLACEHOLDER = "Please type the description of the issue"
}
