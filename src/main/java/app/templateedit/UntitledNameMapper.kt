/*
 * Replaces a blank or whitespace-only template name with a fixed default title.
 */
package app.templateedit

object UntitledNameMapper: (String) -> String
{
    override fun invoke(input: String): String
    {
        return if(input.isBlank())
            "Untitled Template"
        else
            input
    }
}
