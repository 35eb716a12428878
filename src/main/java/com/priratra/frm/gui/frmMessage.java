/*
 * Holds three strings about one file: its name, a compilation result and migration details. They
 * are set through the three-argument constructor or the setters and read back through the getters.
 * No checking is done, so unset fields stay null.
 */
package com.priratra.frm.gui;

public class frmMessage
{
   
    private String nameFile;
    private String resultCompilation;
    private String detailMigration; 

    public frmMessage()
    {
        super();
    }
    
    /**
     * Stores the three references as given; null values are accepted.
     */
    public frmMessage(String nameFile, String resultCompilation, String detailMigration)
    {
        this.nameFile = nameFile;
        this.resultCompilation = resultCompilation;
        this.detailMigration = detailMigration;
    }
    
    public void setNameFile(String nameFile)
    {
        this.nameFile=nameFile;
    }
    public void setResultCompilation(String resultCompilation)
    {
        this.resultCompilation=resultCompilation;
    }
    public void setDetailMigration(String detailMigration)
    {
        this.detailMigration=detailMigration;
    }
    public String getNameFile()
    {
        return this.nameFile;
    }
    public String getResultCompilation()
    {
        return this.resultCompilation;
    }
    public String getDetailMigration()
    {
        return this.detailMigration;
    }
}
