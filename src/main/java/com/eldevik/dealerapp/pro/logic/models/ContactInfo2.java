/*
 * Plain holder for one contact's name, phone and email, each null until its setter is called;
 * nothing here checks or formats the values.
 */
package com.eldevik.dealerapp.pro.logic.models;

public final class ContactInfo2
{
    private String name;
    private String phone;
    private String email;
    
    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getEmail()
    {
        return email;
    }

    public final void setEmail(String email)
    {
        this.email = email;
    }
}
