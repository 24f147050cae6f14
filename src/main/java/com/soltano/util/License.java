/*
 * Builds the full text of an evaluation license agreement as one string, for callers that show or
 * save it. A single static method appends fixed paragraphs to a buffer. It inserts the caller's
 * product name in two places and ends every line with the platform line separator, held in a
 * shared static field. The method reads that field but changes no state, so calls may come in any
 * order, and equal arguments give equal text as long as the field is unchanged.
 */
package com.soltano.util;

/**
 * Holds only static members; nothing here needs an instance, and the implicit public constructor
 * creates objects with no state.
 */
public class License
{
  /**
   * Read once when the class is initialized, so a later change to the system property does not
   * affect the text; on Windows each line ends with CR LF, elsewhere usually LF. The field is
   * neither final nor private, so any class in this package may reassign it and change every later
   * result. If the property is unset the value is null and each append writes the four letters
   * null instead of a break.
   */
  static String nl = System.getProperty("line.separator");

  /**
   *  This method returns a String that contains the evaluation license for
   *  the product that calls this method, as plain text with the platform
   *  line separator between lines.
   *
   * @param   productVersion     String that represents the version of the calling
   *                             application (not used in the text).
   * @param   productName        String that represents the name of the calling
   *                             application.
   * @return  String             The full text of the Evaluation version License Agreement.
   */
  public static String getAgreement(
      String productVersion, String productName)
  {
    // The buffer is local to each call, so concurrent callers never share it. The heading starts
    // the text with no separator before it; every later append begins with nl, which ends the
    // previous line, so a line's text and its terminator come from different statements.
    StringBuffer s = new StringBuffer("ACME, INC.");
    // Two separators end the heading and leave one blank line. A productName of Editor yields the
    // line Evaluation License for the Editor.; a null name is appended as the text null rather
    // than throwing, because StringBuffer.append(String) accepts null.
    s.append(nl).append(nl).append("Evaluation License for the ").append(productName).append(".");
    // Three separators give two blank lines between the title and the first paragraph, one more
    // than between the other paragraphs.
    s.append(nl).append(nl).append(nl).append("YOU SHOULD CAREFULLY READ THE FOLLOWING TERMS AND CONDITIONS BEFORE");
    s.append(nl).append("USING THE PROVIDED SOFTWARE.");
    // From here on each paragraph opens with nl nl: the first separator ends the last line of the
    // previous paragraph and the second leaves the blank line between them.
    s.append(nl).append(nl).append("BY OPENING THE DISTRIBUTION .ZIP FILE CONTAINING THE DISTRIBUTION");
    s.append(nl).append("OF THIS PRODUCT OR EXECUTING ANY CODE OR ULML FILE THAT IS PART OF");
    s.append(nl).append("THE DISTRIBUTION .ZIP FILE, YOU AGREE TO THE TERMS OF THIS AGREEMENT.");
    s.append(nl).append("USE OF THE SOFTWARE INDICATES YOUR UNDERSTANDING AND ACCEPTANCE OF");
    s.append(nl).append("THESE TERMS AND CONDITIONS.");
    s.append(nl).append(nl).append("IF YOU DO NOT AGREE TO ALL THESE TERMS, PROMPTLY DELETE THE");
    s.append(nl).append("DISTRIBUTION AND ANY ITEMS CONTAINED IN THE DISTRIBUTION.");
    // Heading, blank line and first text line are chained in one statement; the section heading
    // sits on its own line with a blank line above and below it.
    s.append(nl).append(nl).append("LICENSE").append(nl).append(nl).append("Acme, Inc., a Virginia corporation");
    s.append(nl).append("(\"Acme\"), hereby grants to you a non-transferable and non-exclusive");
    // Second and last place productName enters the text; the name ends this line and the next
    // append's separator follows it directly, so a name with its own line breaks adds lines to
    // this paragraph.
    s.append(nl).append("and limited license to use its ").append(productName);
    s.append(nl).append("and associated support files and documentation (\"Software Package\")");
    // The thirty-day figure here and in the termination paragraph are separate literals; nothing
    // in this class computes or enforces the period, so both strings must be edited together to
    // stay consistent.
    s.append(nl).append("for a period of 30 calendar days, solely to test the Software");
    s.append(nl).append("Package. This license grants to you solely the right to evaluate the");
    s.append(nl).append("usability and fitness of the Software Package to perform tasks.");
    s.append(nl).append(nl).append("The parties agree that all rights, title and interests to the Software");
    s.append(nl).append("Package and all portions thereof or modifications, alterations, fixes");
    s.append(nl).append("or derivative works thereto (including without limitation patents,");
    s.append(nl).append("copyrights and trade secrets, and derivatives therefrom, and");
    s.append(nl).append("registrations and applications for registrations thereto) are the sole");
    s.append(nl).append("and exclusive property of Acme and are not your property.");
    s.append(nl).append(nl).append("You may not use the Software Package for any commercial purposes");
    s.append(nl).append("whatsoever or as part of any commercial product.");
    s.append(nl).append(nl).append("You may not modify the Software Package in any way.  You may NOT");
    s.append(nl).append("re-distribute in whole or in part the Software Package.  You may NOT");
    s.append(nl).append("create additional classes, interfaces, or subpackages that are");
    // Escaped quotes put literal double quote characters around the package name in the output.
    s.append(nl).append("contained in the \"com.soltano\" packages.");
    s.append(nl).append(nl).append("You may NOT reverse engineer, decompose, decompile, translate byte");
    s.append(nl).append("code to source code, disassemble, or otherwise inspect or analyze any");
    s.append(nl).append("program code that is part of the Software Package.");
    s.append(nl).append(nl).append("Acme grants to you the right to place one copy of the Software Package");
    s.append(nl).append("on up to five computers for the purpose of evaluation of the Software");
    s.append(nl).append("Package. You are granted the right to print two copies of all files in");
    s.append(nl).append("the documentation and examples directory trees for each computer that");
    s.append(nl).append("contains the Software Package.  You are NOT granted the right to");
    s.append(nl).append("photocopy, or otherwise duplicate the printed copies and any such");
    s.append(nl).append("photocopying or duplication shall be a violation of this license");
    s.append(nl).append("agreement.");
    s.append(nl).append(nl).append("Vendor shall have no obligation under this Agreement to correct any");
    s.append(nl).append("bugs, defects or errors in the Software or to otherwise support or");
    s.append(nl).append("maintain the Software.");
    // Second literal that states the period length; see the grant paragraph above.
    s.append(nl).append(nl).append("This agreement shall automatically terminate 30 calendar days after");
    s.append(nl).append("the date you download the Software Package.");
    s.append(nl).append(nl).append("Upon the termination of this license, you shall cease any use or");
    s.append(nl).append("testing of the Software Package, and purge from it from your");
    s.append(nl).append("system. All electronic portions of the Software Package must be");
    s.append(nl).append("removed from computers, disks and backup tapes at the expiration of");
    s.append(nl).append("the evaluation period.  All physical documentation and manuals that");
    s.append(nl).append("are a part of the Software Package must be destroyed at the expiration");
    s.append(nl).append("of the evaluation period.");
    s.append(nl).append(nl).append("This Agreement is the entire Agreement between you and Acme relating");
    s.append(nl).append("to its subject matter.  It supersedes all other oral or written");
    s.append(nl).append("representations and prevails over any conflicting or additional terms");
    s.append(nl).append("of any quote, order, acknowledgment, or other communication between");
    s.append(nl).append("the parties relating to its subject matter during the terms of their");
    s.append(nl).append("Agreement.");
    s.append(nl).append(nl).append("No modifications of this Agreement will be binding, unless in writing");
    s.append(nl).append("and signed by an authorized representation of each party.");
    // Headings in capitals are plain lines like any other; the method adds no formatting beyond
    // blank lines, so callers display them as given.
    s.append(nl).append(nl).append("LIMITATION OF LIABILITY");
    s.append(nl).append(nl).append("You agree that the Software Package is a beta test version that may");
    s.append(nl).append("contain bugs, defects and errors and that the Software Package is not");
    s.append(nl).append("expected to function fully upon installation. You acknowledge that the");
    s.append(nl).append("Software Package is inherently complex and inherent defects may");
    s.append(nl).append("exist. You further acknowledge and agree that the Software Package is");
    s.append(nl).append("being supplied to you without charge.");
    s.append(nl).append(nl).append("In no event shall Acme be liable for any damages, whether in contract");
    s.append(nl).append("or tort, including but not limited to direct, consequential, special,");
    s.append(nl).append("exemplary, incidental and indirect damages, arising out of or in");
    s.append(nl).append("connection with this Agreement or the use, the results of use, or the");
    s.append(nl).append("inability to use the Software Package.");
    // The literals on this and the next line end with a space, which is kept in the output just
    // before the line separator; a comparison of the whole text against a stored copy must include
    // it.
    s.append(nl).append(nl).append("ACME PROVIDES THIS SOFTWARE PACKAGE \"AS IS\" WITHOUT WARRANTY OF ANY ");
    s.append(nl).append("KIND, EITHER EXPRESSED OR IMPLIED, INCLUDING THE IMPLIED WARRANTIES OF ");
    s.append(nl).append("FITNESS FOR A PARTICULAR PURPOSE OR MECHANTABILITY.");
    s.append(nl).append(nl).append("NEITHER ACME NOR ITS SHAREHOLDERS, OFFICERS, DIRECTORS OR EMPLOYEES");
    s.append(nl).append("SHALL BE LIABLE FOR ANY INDIRECT, INCIDENTAL, SPECIAL, OR");
    s.append(nl).append("CONSEQUENTIAL DAMAGES (EXAMPLES OF WHICH INCLUDE, WITHOUT LIMITATION,");
    s.append(nl).append("DAMAGES FOR LOSS OF BUSINESS PROFITS, BUSINESS INTERUPTION, LOSS OF");
    s.append(nl).append("DATA OR BUSINESS INFORMATION, OTHER PECUNIARY OR NON PECUNIARY LOSS,");
    s.append(nl).append("OR LOSS OF GOODWILL) WHETHER BASED ON CONTRACT, TORT, OR OTHER LEGAL");
    s.append(nl).append("THEORY, IN CONNECTION WITH THE USE OF INABILITY TO USE THE SOFTWARE");
    s.append(nl).append("PACKAGE, EVEN IF ACME IS ADVISED OF THE POSSIBILITY OF SUCH DAMAGE OR");
    s.append(nl).append("LOSS.  THE FOREGOING LIMITATIONS SHALL APPLY EVEN IF THE ABOVE STATE");
    // This statement ends the paragraph and then appends a lone space, and the next statement's
    // separator ends that line, so the gap before the next paragraph is a line holding one space
    // rather than an empty line.
    s.append(nl).append("WARRANTY FAILS OF ITS ESSENTIAL PURPOSE.").append(nl).append(" ");
    s.append(nl).append("You acknowledge that you rely solely on your own experience and");
    s.append(nl).append("judgment in your evaluation of this product.  Your exclusive remedy is");
    s.append(nl).append("for Acme, at its option, to replace the Software Package or to refund");
    s.append(nl).append("the fee paid for the Software Package within the past twelve months.");
    // Section heading with a blank line on each side, like LICENSE above.
    s.append(nl).append(nl).append("EXPORT REGULATIONS:");
    s.append(nl).append(nl).append("This Software Package is subject to U.S. export control laws, and may");
    s.append(nl).append("be subject to export or import control laws of other countries.  You");
    s.append(nl).append("agree to comply strictly with all relevant laws and regulations.");
    // The trailing space in this heading, and in the headings below that end with spaces, stays in
    // the output.
    s.append(nl).append(nl).append("GOVERNING LAW. ");
    s.append(nl).append(nl).append("This Agreement shall be governed and construed in all respects in");
    s.append(nl).append("accordance with the laws of the Commonwealth of Virginia without");
    s.append(nl).append("reference to the choice of law provisions of any state or");
    s.append(nl).append("commonwealth.  The parties hereby irrevocably and unconditionally");
    s.append(nl).append("consent to the exclusive jurisdiction of the courts of the");
    s.append(nl).append("Commonwealth of Virginia or of the United States of America for the");
    s.append(nl).append("Western District of Virginia, Roanoke Division, in connection with any");
    s.append(nl).append("suit, actions or proceeding relating to this Agreement and the");
    s.append(nl).append("transactions contemplated hereby and agree not to commence any action,");
    s.append(nl).append("suit or proceeding relating thereto except in such court.");
    s.append(nl).append(nl).append("NOTICE");
    s.append(nl).append(nl).append("Notice pursuant to any provision of this Agreement may be sent first");
    s.append(nl).append("class mail to the following addresses: (i) to the Licensee at the");
    s.append(nl).append("address set forth below its signature and (ii) to the Acme at the");
    s.append(nl).append("following address:");
    // Contact block: each item is its own line with no blank line between them, so it prints as a
    // compact block under the preceding paragraph.
    s.append(nl).append(nl).append("Acme, Inc. ");
    s.append(nl).append("P.O. Box 1234");
    s.append(nl).append("Springfield, VA 00000, USA");
    s.append(nl).append("Telephone:  +01.555.555.0100");
    s.append(nl).append(nl).append("ENTIRE AGREEMENT ");
    s.append(nl).append(nl).append("This agreement comprises the entire agreement between the parties with");
    s.append(nl).append("respect to its subject matter.  This Agreement supersedes all prior");
    s.append(nl).append("agreements and understandings, express or implied, written or oral,");
    s.append(nl).append("with respect to the subject matter of this Agreement.  This Agreement");
    s.append(nl).append("can be modified only by a writing signed by duly authorized");
    s.append(nl).append("representatives of each party.");
    // The two trailing spaces in this heading are part of the text.
    s.append(nl).append(nl).append("WAIVER  ");
    s.append(nl).append(nl).append("Failure of either party to insist upon strict performance and");
    s.append(nl).append("adherence of the terms, conditions and provisions of this Agreement");
    s.append(nl).append("shall not be deemed a waiver of such terms conditions or provisions or");
    s.append(nl).append("a waiver of future compliance therewith.  Any consent by a party to a");
    s.append(nl).append("deviation from an obligation of the other hereunder shall not be");
    s.append(nl).append("deemed a consent to the deviation from any other obligation of such");
    s.append(nl).append("party, whether of the same or other nature.  No waiver of any terms");
    s.append(nl).append("conditions or provisions hereof or to the modification thereof shall");
    s.append(nl).append("be deemed to have been made unless expressed in writing and signed by");
    s.append(nl).append("both parties.");
    // Closing contact lines for inquiries, again one item per line.
    s.append(nl).append(nl).append("For inquires pleas contact Acme, Inc.,");
    s.append(nl).append("P.O. Box 1234, Springfield, Virginia 00000, USA.");
    s.append(nl).append("Email:  info@acme.example.");
    // A row of dashes on its own line separates the agreement from the third-party notice that
    // follows, which covers a bundled XML parser library.
    s.append(nl).append(nl).append("-----------------------------------------------------------------------");
    s.append(nl).append("This product includes software developed by the Apache Software");
    s.append(nl).append("Foundation (http://www.apache.org/), namely the file xerces.jar.  This");
    s.append(nl).append("software is covered by the following license agreement:");
    // Every line of the third-party notice starts with a space, and numbered clauses indent their
    // continuation lines further, so the notice keeps an indented layout distinct from the
    // agreement above.
    s.append(nl).append(nl).append(" The Apache Software License, Version 1.1");
    // Three separators again give two blank lines below the notice's title, matching the spacing
    // under the agreement's title.
    s.append(nl).append(nl).append(nl).append(" Copyright (c) 1999 The Apache Software Foundation.  All rights ");
    s.append(nl).append(" reserved.");
    s.append(nl).append(nl).append(" Redistribution and use in source and binary forms, with or without");
    s.append(nl).append(" modification, are permitted provided that the following conditions");
    s.append(nl).append(" are met:");
    // Each numbered clause begins with nl nl, leaving a blank line before it; its wrapped lines
    // start with four spaces to line up under the clause text.
    s.append(nl).append(nl).append(" 1. Redistributions of source code must retain the above copyright");
    s.append(nl).append("    notice, this list of conditions and the following disclaimer. ");
    s.append(nl).append(nl).append(" 2. Redistributions in binary form must reproduce the above copyright");
    s.append(nl).append("    notice, this list of conditions and the following disclaimer in");
    s.append(nl).append("    the documentation and/or other materials provided with the");
    s.append(nl).append("    distribution.");
    s.append(nl).append(nl).append(" 3. The end-user documentation included with the redistribution,");
    s.append(nl).append("    if any, must include the following acknowledgment:  ");
    // The quoted acknowledgment is indented further than its clause and wrapped over two lines,
    // with escaped quotes opening and closing it.
    s.append(nl).append("       \"This product includes software developed by the");
    s.append(nl).append("        Apache Software Foundation (http://www.apache.org/).\"");
    s.append(nl).append("    Alternately, this acknowledgment may appear in the software itself,");
    s.append(nl).append("    if and wherever such third-party acknowledgments normally appear.");
    s.append(nl).append(nl).append(" 4. The names \"Xerces\" and \"Apache Software Foundation\" must");
    s.append(nl).append("    not be used to endorse or promote products derived from this");
    s.append(nl).append("    software without prior written permission. For written ");
    s.append(nl).append("    permission, please contact apache@apache.org.");
    s.append(nl).append(nl).append(" 5. Products derived from this software may not be called \"Apache\",");
    s.append(nl).append("    nor may \"Apache\" appear in their name, without prior written");
    s.append(nl).append("    permission of the Apache Software Foundation.");
    // Paired backticks and apostrophes are literal characters that form the quote marks here; they
    // are not escapes in a Java string.
    s.append(nl).append(nl).append(" THIS SOFTWARE IS PROVIDED ``AS IS'' AND ANY EXPRESSED OR IMPLIED");
    s.append(nl).append(" WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES");
    s.append(nl).append(" OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE");
    s.append(nl).append(" DISCLAIMED.  IN NO EVENT SHALL THE APACHE SOFTWARE FOUNDATION OR");
    s.append(nl).append(" ITS CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL,");
    s.append(nl).append(" SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT");
    s.append(nl).append(" LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF");
    s.append(nl).append(" USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND");
    s.append(nl).append(" ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY,");
    s.append(nl).append(" OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT");
    s.append(nl).append(" OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF");
    s.append(nl).append(" SUCH DAMAGE.");
    // The separator row ends with nl nl, which both ends that row and leaves a blank line. The
    // next statement therefore starts without a separator of its own, the one place after the
    // heading where that happens.
    s.append(nl).append(" ====================================================================").append(nl).append(nl);
    // Appends directly after the blank line made above; adding nl here would leave two blank
    // lines.
    s.append(" This software consists of voluntary contributions made by many");
    s.append(nl).append(" individuals on behalf of the Apache Software Foundation and was");
    s.append(nl).append(" originally based on software copyright (c) 1999, International");
    s.append(nl).append(" Business Machines, Inc., http://www.apache.org.  For more");
    s.append(nl).append(" information on the Apache Software Foundation, please see");
    s.append(nl).append(" <http://www.apache.org/>.");
    // A final separator ends the last line, so the text ends with a line break; a caller that adds
    // its own would show one more blank line.
    s.append(nl);

    // Converts the buffer to an immutable String once all paragraphs are in place; a new String is
    // built on every call, and nothing is cached.
    return s.toString();
  }

}  // End License
