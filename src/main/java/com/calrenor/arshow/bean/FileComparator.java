package com.calrenor.arshow.bean;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfoModel> {
 
    @Override
    public int compare(FileInfoModel file1, FileInfoModel file2) {
        
     // Sorts newest first: a later lastModified gives -1. Equal times give 0.
     if(file1.getLastModified()>file2.getLastModified()){
         return -1;
     }else if(file1.getLastModified()<file2.getLastModified()){
       return 1;
     }
     return 0;
    }
}
