package app.entitlements.validation.issue

import app.remote.dto.resource.IssueAccessDto

/** The reader's standing towards one issue. */
enum class IssueAccessState { NotLogged, NoAccess, Entitled, CheckedOut }

/**
 * Reads the backend's verification of one issue.
 */
interface IssueAccessValidation {
    /**
     * The contract allows null; both implementations here always answer.
     */
    suspend fun hasAccessToSingleIssue(verification: IssueAccessDto): Boolean?
    suspend fun getSingleIssueState(verification: IssueAccessDto): IssueAccessState?
}

/** An issue taken through a checkout (or not at all): access only while it is allowed. */
class AccessIssueValidation : IssueAccessValidation {
    override suspend fun hasAccessToSingleIssue(verification: IssueAccessDto) = verification.isAllow

    /**
     * CheckedOut needs both flags; a checked-out issue that is not allowed is NoAccess.
     */
    override suspend fun getSingleIssueState(verification: IssueAccessDto) =
        if (verification.isAllow && verification.isCheckedOut) IssueAccessState.CheckedOut
        else if (verification.isAllow) IssueAccessState.Entitled else IssueAccessState.NoAccess
}

/** An issue bought (an entitlement). */
class ClassicIssueValidation : IssueAccessValidation {
    override suspend fun hasAccessToSingleIssue(verification: IssueAccessDto) = verification.isAllow

    /**
     * Never CheckedOut or NotLogged here: only entitled or not.
     */
    override suspend fun getSingleIssueState(verification: IssueAccessDto) =
        if (verification.isAllow) IssueAccessState.Entitled else IssueAccessState.NoAccess
}
